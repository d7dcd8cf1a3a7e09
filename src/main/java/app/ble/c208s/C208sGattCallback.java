/*
 * Drives a pulse-oximeter Bluetooth LE session from connection to a ready state, then turns
 * incoming notifications into reports to the base callback. Each setup step starts from the
 * callback of the step before it, because Android's GATT client runs one operation at a time. The
 * order is service discovery, an optional current-time sync guarded by a timeout, battery and
 * serial-number reads, the feature read, and then subscriptions to the spot-check, continuous and
 * control-point characteristics, ending in onInitComplete. Delayed steps are posted to a
 * main-looper handler, with the target service carried in the message. Feature bits parsed from
 * the device are kept in boolean fields and decide which subscriptions follow.
 */
package app.ble.c208s;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ble.BleBaseCallback;
import app.ble.BleManager;
import app.ble.DeviceType;
import app.util.ByteUtils;
import app.util.DebugLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Every parsed value, error and disconnect is passed to BleBaseCallback's report methods; the
 * constructor hands the BleManager straight to it.
 */
public class C208sGattCallback extends BleBaseCallback {

    private static final String TAG = "C208sGattCallback";

    // 服务和特征ID
    private static final UUID deviceInfoService = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * These are 16-bit Bluetooth SIG assigned numbers expanded with the standard base UUID.
     * findService compares them against discovered services by their string form.
     */
    static final UUID serialNumberChar = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    private static final UUID batteryService = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID batteryLevelChar = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID currentTimeService = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");
    private static final UUID currentTimeChar = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");
    private static final UUID oximeterService = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb");
    static final UUID plxFeaturesChar = UUID.fromString("00002a60-0000-1000-8000-00805f9b34fb");
    private static final UUID racpChar = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
    private static final UUID plxSpotCheckChar = UUID.fromString("00002a5e-0000-1000-8000-00805f9b34fb");
    private static final UUID plxContinuousChar = UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb");

    /* 初始化阶段消息值 */
    static final int MSG_READ_BATTERY = 1;
    /**
     * Handler message codes. The three read codes carry the service to read in Message.obj;
     * MSG_TIME_CHECK_TIMEOUT carries nothing and is removed when the time indication arrives.
     */
    static final int MSG_READ_SN = 2;
    static final int MSG_TIME_CHECK_TIMEOUT = 3;
    static final int MSG_READ_PLX_FEATURE = 4;

    /**
     * Milliseconds allowed for the device to answer the time write before the timeout message is
     * delivered.
     */
    private static final int TIME_CHECK_TIMEOUT = 5000;   // 设置时间超时时长
    /**
     * Used only for the first read that readBatteryOrSn queues after discovery; later reads in the
     * chain are posted with zero delay.
     */
    private static final int READ_DELAY = 500;   // 服务发现和操作之间间隔时间

    public C208sGattCallback(BleManager bleManager) {
        super(bleManager);
    }

    @Override
    protected DeviceType getDeviceType() {
        return DeviceType.C208S;
    }

    /**
     * Bound to the main looper, so queued read steps run on the main thread rather than on the
     * thread that delivers GATT callbacks.
     */
    private Handler handler = new CallbackHandler(this, Looper.getMainLooper());

    /**
     * All flags start true and only the parse methods clear them from the PLX features value;
     * nothing here sets them back to true. racpSupported also decides whether the control point
     * gets subscribed.
     */
    private boolean racpSupported = true;
    private boolean piSupported = true;
    private boolean onGoingSupported = true;
    private boolean dataSourceSupported = true;
    private boolean spidSupported = true;
    private boolean lpdSupported = true;
    private boolean sutuSupported = true;

    /**
     * Set in onServicesDiscovered; readBatteryOrSn depends on it, so that method must not run
     * before discovery has completed.
     */
    BluetoothGatt gatt;

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        // Any non-success status closes the connection and reports an error, whatever newState
        // says.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // 其他GATT异常
            DebugLog.log(TAG, "异常：改变蓝牙状态失败，status=" + status);
            gatt.close();
            reportError("异常：改变蓝牙状态失败，status=" + status);
            return;
        }

        // States other than connected and disconnected fall through with no action.
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                DebugLog.log(TAG, "蓝牙已连接");
                // discoverServices only starts discovery; the outcome arrives in
                // onServicesDiscovered, where the setup chain continues.
                if (gatt.discoverServices()) {
                    DebugLog.log(TAG, "发现服务启动");
                } else {
                    DebugLog.log(TAG, "异常：开始发现服务失败");
                    gatt.close();
                    reportError("异常：开始发现服务失败");
                }
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                DebugLog.log(TAG, "蓝牙已断开");
                gatt.close();
                handleDisconnect();
                break;
        }

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        // The connection is saved before the status check, so it is stored even when discovery
        // failed.
        this.gatt = gatt;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Reset on each discovery so that a new session can start the battery and SN reads
            // again.
            batteryRequested = false;
            // 发现校验时间服务则监听时间特征，否则直接读电池或设备SN
            BluetoothGattService service = findService(gatt, currentTimeService.toString());
            // Devices without the time service skip time sync and go straight to reading the
            // battery or SN.
            if (service == null) {
                DebugLog.log(TAG, "发现校验时间服务失败！");
                readBatteryOrSn();
                return;
            }
            // The time write is not sent here; it goes out from onDescriptorWrite once the
            // subscription is confirmed.
            if (enableIndicate(gatt, service.getCharacteristic(currentTimeChar), true)) {
                DebugLog.log(TAG, "开始监听校验时间特征成功！");
                Message msg = new Message();
                msg.what = MSG_TIME_CHECK_TIMEOUT;
                // If neither a time indication nor a cancel arrives within 5000 ms, the handler
                // receives MSG_TIME_CHECK_TIMEOUT.
                handler.sendMessageDelayed(msg, TIME_CHECK_TIMEOUT);
            } else {
                DebugLog.log(TAG, "开始监听校验时间特征失败！");
                readBatteryOrSn();
            }
        } else {
            DebugLog.log(TAG, "发现服务GATT异常： " + status);
            gatt.close();
            reportError("发现服务GATT异常： " + status);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        DebugLog.log(TAG, "onCharacteristicRead   :" + characteristic.getUuid());

        // 读取到电池信息之后尝试开始读设备SN
        if (characteristic.getUuid().equals(batteryLevelChar)) {
            DebugLog.log(TAG, "读电池电量成功");
            byte[] bytes = characteristic.getValue();
            reportBatteryLevel(bytes);
            // The local name hides the static UUID field, so the class-qualified name is used to
            // reach the UUID.
            BluetoothGattService deviceInfoService = findService(gatt, C208sGattCallback.deviceInfoService.toString());
            if (deviceInfoService == null) {
                DebugLog.log(TAG, "发现SN服务失败！");
                return;
            }
            // Zero delay: the SN read is queued immediately rather than waiting READ_DELAY.
            sendServiceMessage(MSG_READ_SN, deviceInfoService, 0);
        }
        // SN读取成功后开始读血氧特征
        if (characteristic.getUuid().equals(serialNumberChar)) {
            DebugLog.log(TAG, "读取SN成功！");
            byte[] bytes = characteristic.getValue();
            reportSerialNumber(bytes);
            BluetoothGattService oximeterService = findService(gatt, C208sGattCallback.oximeterService.toString());
            if (oximeterService == null) {
                DebugLog.log(TAG, "发现血氧服务失败！");
                return;
            }
            // The features read that this queues leads into the subscription steps below.
            sendServiceMessage(MSG_READ_PLX_FEATURE, oximeterService, 0);
        }
        // 读取到血氧特征之后，监听命令和数据
        if (characteristic.getUuid().equals(plxFeaturesChar)) {
            DebugLog.log(TAG, "读取血氧服务信息特征成功！");
            parseFeatures(characteristic.getValue());
            reportSupportMap();
            BluetoothGattService service = findService(gatt, oximeterService.toString());
            if (service == null) {
                DebugLog.log(TAG, "发现血氧服务失败！");
                return;
            }
            // Spot-check is preferred here. Its successful descriptor write then subscribes
            // continuous, so both end up subscribed; without spot-check, only continuous is
            // subscribed here.
            BluetoothGattCharacteristic spotCheckChar = service.getCharacteristic(plxSpotCheckChar);
            boolean success = false;
            if (spotCheckChar != null) {
                DebugLog.log(TAG, "获取到点测特征！");
                // Spot-check uses notifications, while continuous and the time characteristic use
                // indications.
                success = enableNotify(gatt, spotCheckChar, true);
                DebugLog.log(TAG, success ? "开始监听点测特征成功！" : "开始监听点测特征失败！");
            } else {
                characteristic = service.getCharacteristic(plxContinuousChar);
                success = enableIndicate(gatt, characteristic, true);
                DebugLog.log(TAG, success ? "开始监听实时特征成功！" : "开始监听实时特征失败！");
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        final byte[] value = characteristic.getValue();
        final String hexValue = ByteUtils.bytesToHex(value);
        DebugLog.log(TAG, "onCharacteristicChanged: " + hexValue);
        // A null or empty value is logged and dropped, without reaching any report.
        if (value != null && value.length > 0) {
            if (characteristic.getUuid().equals(currentTimeChar)) {
                DebugLog.log(TAG, "时间校验成功：" + ByteUtils.bytesToHex(value));
                handler.removeMessages(MSG_TIME_CHECK_TIMEOUT);
                // Guards against starting the read chain twice when readBatteryOrSn has already
                // run for this session, for example on a path that did not wait for the time
                // answer.
                if (!batteryRequested) {
                    readBatteryOrSn();
                }
            }

            // Measurement and control-point data are forwarded raw; parsing is left to the report
            // methods.
            if (characteristic.getUuid().equals(plxSpotCheckChar)) {
                reportSpotCheck(value);
            }
            if (characteristic.getUuid().equals(plxContinuousChar)) {
                reportContinuous(value);
            }
            if (characteristic.getUuid().equals(racpChar)) {
                reportRacpResponse(value);
            }
        } else {
            DebugLog.log(TAG, "接收到异常数据！" + hexValue);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        // Each confirmed subscription triggers the next GATT operation, so at most one operation
        // is in flight: time write, or spot-check → continuous → RACP → onInitComplete.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService service = descriptor.getCharacteristic().getService();
            if (descriptor.getCharacteristic().getUuid().equals(currentTimeChar)) {
                DebugLog.log(TAG, "监听校验时间特征成功！");
                // The value written is the current local time from buildCurrentTime; the device's
                // reply arrives as a time indication in onCharacteristicChanged.
                boolean sent = sendCommand(gatt, service.getCharacteristic(currentTimeChar), buildCurrentTime());
                DebugLog.log(TAG, sent ? "发送校验时间命令成功！" : "发送校验时间命令失败！");
            }
            if (descriptor.getCharacteristic().getUuid().equals(plxSpotCheckChar)) {
                DebugLog.log(TAG, "点测血氧特征2A5E监听成功!");
                boolean subscribed = enableIndicate(gatt, service.getCharacteristic(plxContinuousChar), true);
                DebugLog.log(TAG, subscribed ? "开始监听连续血氧特征2A5F！" : "连续血氧特征2A5F监听失败！");
            }
            if (descriptor.getCharacteristic().getUuid().equals(plxContinuousChar)) {
                DebugLog.log(TAG, "连续血氧特征2A5F监听成功!");
                // racpSupported was set by parseFeatures before any oximeter subscription began,
                // so it is final by this point.
                if (racpSupported) {
                    boolean subscribed = enableNotify(gatt, service.getCharacteristic(racpChar), true);
                    DebugLog.log(TAG, subscribed ? "开始监听控制访问点成功！" : "开始监听控制访问点失败！");
                } else {
                    DebugLog.log(TAG, "初始化完成！");
                    onInitComplete();
                }
            }
            if (descriptor.getCharacteristic().getUuid().equals(racpChar)) {
                DebugLog.log(TAG, "控制访问点监听成功！");
                onInitComplete();
            }
        } else {
            // Any failed subscription other than the time one stops setup with an error, since the
            // next step is only started on success.
            DebugLog.log(TAG, "GATT异常：" + status);
            // A failed time subscription is left to the time-check timeout, which goes on without it.
            if (!descriptor.getCharacteristic().getUuid().equals(currentTimeChar)) {
                reportError("GATT异常：" + status);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        DebugLog.log(TAG, "---onCharacteristicWrite完成---");
    }

    /**
     * The service travels in Message.obj so the handler knows which service to read; a duration of
     * 0 posts the message without delay.
     */
    private void sendServiceMessage(int what, BluetoothGattService service, int duration) {
        Message message = new Message();
        message.what = what;
        message.obj = service;
        handler.sendMessageDelayed(message, duration);
    }

    /**
     * Reads one characteristic of the given service and logs each failure; a missing service or
     * characteristic stops the step silently, with no error reported. The value arrives in
     * onCharacteristicRead.
     */
    void readCharacteristicByUuid(BluetoothGatt gatt, BluetoothGattService service, UUID byUuid) {
        if (service == null) {
            DebugLog.log(TAG, "发现服务失败！");
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(byUuid);
        if (characteristic == null) {
            DebugLog.log(TAG, "获取服务特征失败：uuid:" + byUuid);
            return;
        }
        // Returns false when the read cannot be started, for instance while another GATT operation
        // is pending.
        boolean readCharacteristic = gatt.readCharacteristic(characteristic);
        DebugLog.log(TAG, (readCharacteristic ? "读特征成功！" : "读特征失败！") + "uuid= " + byUuid);
    }

    // 发送命令
    public static boolean sendCommand(BluetoothGatt gatt, BluetoothGattCharacteristic commandCharacteristic, String command) {
        DebugLog.log(TAG, "发送命令：" + command);
        // The command is hex text converted to bytes by ByteUtils; the boolean result only tells
        // whether the write was started.
        byte[] bytes = ByteUtils.hexToBytesWithChecksum(command, false);
        commandCharacteristic.setValue(bytes);
        return gatt.writeCharacteristic(commandCharacteristic);
    }

    // 发送RACP命令
    public static boolean sendRacpCommand(BluetoothGatt gatt, String command) {
        // Static, so callers outside this callback can write to the control point with any
        // connected gatt; false means the oximeter service is absent or the write did not start.
        BluetoothGattService oximeterService = findService(gatt, C208sGattCallback.oximeterService.toString());
        if (oximeterService == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = oximeterService.getCharacteristic(racpChar);
        byte[] bytes = ByteUtils.hexToBytesWithChecksum(command, false);
        DebugLog.log(TAG, "发送RACP命令：" + command);
        characteristic.setValue(bytes);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Linear search over the discovered services that returns the first UUID match, or null.
     * Before discovery the list is empty, so this yields null.
     */
    private static BluetoothGattService findService(BluetoothGatt gatt, final String uuid) {
        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            if (service.getUuid().toString().equals(uuid)) {
                return service;
            }
        }
        return null;
    }

    /**
     * Shared between readBatteryOrSn and the time-indication branch to keep the battery/SN chain
     * single per session.
     */
    private boolean batteryRequested = false;

    // 读取电池或者设备SN
    final void readBatteryOrSn() {
        // Set before the lookups, so even a device with neither service counts as requested.
        batteryRequested = true;
        // With a battery service present, the SN read follows from onCharacteristicRead after the
        // battery value arrives, not from here.
        BluetoothGattService service = findService(gatt, batteryService.toString());
        if (service != null) {
            DebugLog.log(TAG, "发现读电池电量服务");
            sendServiceMessage(MSG_READ_BATTERY, service, READ_DELAY);
            return;
        }
        DebugLog.log(TAG, "发现读电池电量服务失败！");
        // Fallback when there is no battery service; if the device-info service is also absent,
        // nothing is queued and setup stops here.
        service = findService(gatt, deviceInfoService.toString());
        if (service != null) {
            DebugLog.log(TAG, "发现SN服务成功！");
            sendServiceMessage(MSG_READ_SN, service, READ_DELAY);
        }
    }

    // 解析特征值
    private void parseFeatures(byte[] bytes) {
        parseMeasurementFlags(bytes);
        parseStatusFlags(bytes);
        parseSignalFlags(bytes);
    }

    /**
     * Builds the Current Time characteristic value as hex text: year, month, day, hour, minute,
     * second and weekday, then two trailing zero bytes. Only the two-byte year goes through
     * reverseHexString.
     */
    private String buildCurrentTime() {
        Calendar instance = Calendar.getInstance();
        String year = ByteUtils.reverseHexString(ByteUtils.padHex(Integer.toHexString(instance.get(Calendar.YEAR)), "0"));
        // Calendar.MONTH counts from 0, so 1 is added to give months 1–12.
        String month = ByteUtils.padHex(Integer.toHexString(instance.get(Calendar.MONTH) + 1), "0");
        String day = ByteUtils.padHex(Integer.toHexString(instance.get(Calendar.DATE)), "0");
        String hour = ByteUtils.padHex(Integer.toHexString(instance.get(Calendar.HOUR_OF_DAY)), "0");
        String min = ByteUtils.padHex(Integer.toHexString(instance.get(Calendar.MINUTE)), "0");
        String sec = ByteUtils.padHex(Integer.toHexString(instance.get(Calendar.SECOND)), "0");
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1, but the value sent counts Monday as 1: Sunday (1) becomes 7
        // and Monday (2) becomes 1.
        String week = ByteUtils.padHex(Integer.toHexString(dayOfWeek == 1 ? 7 : dayOfWeek - 1), "0");
        return String.format(Locale.getDefault(), "%s%s%s%s%s%s%s%s", year, month, day, hour, min, sec, week, "0000");
    }

    /* 解析测量状态 */
    private void parseMeasurementFlags(byte[] rawData) {
        // Only the first byte of the features value is read. After conversion to binary, the text
        // is reversed so that index n counts from the last binary digit, which is bit n. For
        // example, a byte of CF gives 11001111, read as 11110011, so indexes 0–3 and 6 are all '1'
        // and no flag is cleared.
        String featureHexStr = ByteUtils.reverseHexString(ByteUtils.bytesToHex(rawData).substring(0, 2));

        String binaryString = ByteUtils.hexToBinary(featureHexStr);
        DebugLog.log(TAG, "feature:" + featureHexStr);

        DebugLog.log(TAG, "binary:" + binaryString);
        StringBuilder reverse = new StringBuilder(binaryString);
        reverse.reverse();
        DebugLog.log(TAG, "builder:" + reverse);
        char[] chars = reverse.toString().toCharArray();

        // 需支持测量状态项和设备与传感器状态项
        if (chars[0] == '1' && chars[1] == '1') {
            /* PI值,0:不支持 1：支持 */
            if (chars[6] != '1') {
                // Index 6 clears PI support on its own, while the storage check below needs both
                // index 2 and index 3 set.
                piSupported = false;
                DebugLog.log(TAG, "检测到设备不支持PI值");
            }
            /* 点测数据库,0:不支持 1：支持 */
            if (chars[2] != '1' || chars[3] != '1') {
                racpSupported = false;
                DebugLog.log(TAG, "检测到设备不支持点测存储");
            }
        } else {
            // An error is reported but parsing goes on; the other parse methods still run and the
            // support map is still sent.
            reportError("设备异常");
            DebugLog.log(TAG, "设备异常:不支持测量状态项或设备与传感器项");
        }

    }

    /**
     * The keys are fixed strings that receivers of reportSupport look up; each value reflects the
     * flag after parseFeatures has run.
     */
    private void reportSupportMap() {
        HashMap<String, Boolean> supportMap = new HashMap<>();
        supportMap.put("RACP", racpSupported);
        supportMap.put("PI", piSupported);
        supportMap.put("OnGoning", onGoingSupported);
        supportMap.put("DataSource", dataSourceSupported);
        supportMap.put("SPID", spidSupported);
        supportMap.put("LPD", lpdSupported);
        supportMap.put("SUTU", sutuSupported);
        reportSupport(supportMap);
    }

    /* 解析状态标记 */
    private void parseStatusFlags(byte[] rawData) {
        // Takes hex digits 4–7, which are bytes 2 and 3 of the value (byte 1 is skipped), and
        // needs the value to reach that far or substring throws. It uses the same reversal as
        // parseMeasurementFlags, so chars[5] and chars[9] are bits 5 and 9 of that field.
        String featureHexStr = ByteUtils.reverseHexString(ByteUtils.bytesToHex(rawData).substring(4, 8));
        DebugLog.log(TAG, "feature:" + featureHexStr);
        String binaryString = ByteUtils.hexToBinary(featureHexStr);
        DebugLog.log(TAG, "binary:" + binaryString);
        StringBuilder reverse = new StringBuilder(binaryString);
        reverse.reverse();
        DebugLog.log(TAG, "builder:" + reverse);
        char[] chars = reverse.toString().toCharArray();
        /* 点测测量进行中 */
        if (chars[5] != '1') {
            // Cleared when bit 5 of the status field is 0.
            onGoingSupported = false;
            DebugLog.log(TAG, "检测到设备不支持“测量中”");
        }
        /* 数据来源自设备存储 */
        if (chars[9] != '1') {
            // Cleared when bit 9 of the status field is 0.
            dataSourceSupported = false;
            DebugLog.log(TAG, "检测到设备不支持“数据来源自设备存储”");
        }
    }

    /* 解析信号标记 */
    private void parseSignalFlags(byte[] rawData) {
        // Takes hex digits 8–13, which are bytes 4 to 6, so the hex text must have at least 14
        // digits. It is indexed by bit after reversal like the other parse methods.
        String featureHexStr = ByteUtils.reverseHexString(ByteUtils.bytesToHex(rawData).substring(8, 14));
        String binaryString = ByteUtils.hexToBinary(featureHexStr);
        StringBuilder reverse = new StringBuilder(binaryString);
        reverse.reverse();
        DebugLog.log(TAG, "builder:" + reverse);
        char[] chars = reverse.toString().toCharArray();
        /* 信号不规则 */
        if (chars[2] != '1') {
            // Bit 2 of the signal field.
            spidSupported = false;
            DebugLog.log(TAG, "检测到设备不支持“信号不规则”检测");
        }
        /* 弱灌注 */
        if (chars[5] != '1') {
            // Bit 5 of the signal field.
            lpdSupported = false;
            DebugLog.log(TAG, "检测到设备不支持“弱灌注”检测");
        }
        /* 手指脱落 */
        if (chars[11] != '1') {
            // Bit 11 of the signal field, which falls in the second of the three bytes.
            sutuSupported = false;
            DebugLog.log(TAG, "检测到设备不支持“手指脱落”检测");
        }
    }


}
