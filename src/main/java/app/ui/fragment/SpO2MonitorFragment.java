/*
 * Runs a live pulse-oximetry screen over BLE. onResume starts a scan through BleOxDataSource,
 * onDeviceFound reacts only to the stored device address, and onConnected starts both waveform
 * views and a save session. Each continuous-measurement frame reaches onOxDataReceived, which
 * decodes SpO2, pulse rate and PI at byte offsets chosen by feature bits, posts numbered messages
 * to uiHandler for display and drawing, and appends in-range samples to saveBuffer keyed by whole
 * seconds since the session start. A Timer runs SaveDataTask with this fragment at once and then
 * every 5000 ms; disconnect, error, pause and destroy stop the source or cancel that timer.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import viewinject.ViewInject;

import app.ble.BleCallback;
import app.ble.BleScanner;
import app.ble.DeviceType;
import app.dao.DeviceDao;
import app.dao.RealTimeSpo2Dao;
import app.device.BleOxDataSource;
import app.util.ByteUtils;
import app.util2.DateUtils;
import app.util.DebugLog;
import app.util2.FileNameUtil;
import app.util2.Logger;
import app.util2.NumberUtils;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.RealTimeOX;
import com.belsavex.ichoicespo2.wave.CoordinateLayoutView;
import com.belsavex.ichoicespo2.wave.RealTimeWaveSurfaceView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * Continuous SpO2 monitoring screen: shows live values and waveforms and
 * buffers valid samples for periodic saving.
 */
public class SpO2MonitorFragment  extends BaseFormFragment implements BleCallback, HomeActivity.TitleListener {
    private static final String TAG = "AlwaysFragment";
    /**
     * Public static copy of the battery byte last written by onBatteryLevel, shared by every
     * instance of the class.
     */
    public static int sensorStatus;

    @ViewInject(R.id.spo2_xueyang1)
    private TextView oxText;
    @ViewInject(R.id.spo2_mailv1)
    private TextView prText;
    @ViewInject(R.id.spo2_pi1)
    private TextView piText;

    /**
     * Stored device address loaded in onCreate; onDeviceFound compares each reported address
     * against it.
     */
    private String deviceAddress;

    @ViewInject(R.id.prCoordinate)
    private CoordinateLayoutView prCoordinateView;
    @ViewInject(R.id.spo2Coordinate)
    private CoordinateLayoutView spo2CoordinateView;

    @ViewInject(R.id.prWave)
    RealTimeWaveSurfaceView prWaveView;
    @ViewInject(R.id.spo2Wave)
    RealTimeWaveSurfaceView spo2WaveView;
    @ViewInject(R.id.spo2Value)
    private TextView spo2ValueText;
    @ViewInject(R.id.prValue)
    private TextView prValueText;
    BleScanner dataSource;
    /**
     * Static, so every instance shares it. onResume sets it; onPause, onDestroy, onDisconnected
     * and onTitleChanged for a non-home tab clear it.
     */
    private static boolean active = true;
    private final int delayMillis = 2000;

    private Timer saveTimer;

    private DeviceDao deviceDao;

    /**
     * Stays 0 until the first in-range sample after onConnected, then marks where draw indexes
     * start counting.
     */
    private long firstValidMillis;

    /**
     * Start point for save indexes; it begins equal to firstValidMillis and moves when a new save
     * session starts after finger-off.
     */
    private long saveStartMillis;

    private final int stateNormal = 1;
    private final int stateFast = 2;
    private final int stateSlow = 3;
    private final int statePi = 4;

    String saveStartTime;
    String saveFileName;
    int sampleCount = 0;
    /**
     * Holds "|index,ox,pr,pi" entries for the current save session.
     */
    StringBuffer saveBuffer = new StringBuffer();
    /**
     * BLE callbacks post numbered messages here instead of touching most views directly.
     */
    private Handler uiHandler = new DataHandler(this);
    /**
     * Reset to true for each frame and then cleared from that frame's feature bits; together they
     * choose the byte offsets of the later fields.
     */
    private boolean fastSupported = true;
    private boolean slowSupported = true;
    private boolean piSupported = true;
    /**
     * Starts at -1 so a first draw index of 0 gives a difference of 1 and no loss is logged.
     */
    private int lastIndex = -1;
    /**
     * Starts at -1 so a sample landing on save index 0 is stored.
     */
    private int lastSaveIndex = -1;
    String lastDisconnectTime;
    RealTimeSpo2Dao dataStorage;
    /**
     * Counts consecutive frames whose status bit 11 is set; an in-range frame without that bit
     * sets it back to 0.
     */
    private int missingFingerCount;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Starts a save session with a new file name and zeroed counters. It is called from
     * onConnected and again when a valid frame follows three or more finger-off frames. The buffer
     * is emptied only when an earlier timer exists, so a repeat session never carries old entries.
     */
    private void beginLoopSave() {
        Logger.debug(TAG, "beginLoopSave: 开始存储!");
        this.lastSaveIndex = -1;
        this.sampleCount = 0;
        this.missingFingerCount = 0;
        this.saveFileName = FileNameUtil.newFileName();
        if (this.saveTimer != null) {
            this.saveTimer.cancel();
            if (this.saveBuffer.length() != 0) {
                this.saveBuffer.delete(0, this.saveBuffer.length());
            }
        }
        // A cancelled java.util.Timer cannot take new tasks, so each session gets a new one; delay
        // 0 runs the first save at once.
        this.saveTimer = new Timer("实时模式数据存储定时器");
        this.saveTimer.schedule(new SaveDataTask(this), 0, 5000);
    }

    private void resetSupportFlags() {
        this.fastSupported = true;
        this.slowSupported = true;
        this.piSupported = true;
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        active = false;
        if (dataSource != null) {
            dataSource.stop();
            dataSource.close();
            dataSource = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        spo2WaveView.setCoordinateView(spo2CoordinateView);

        prCoordinateView.setYCoordinate(new String[]{"90","92","94","96","98","100"});
        prWaveView.setCoordinateView(prCoordinateView);

        active = true;
        oxText.setText("--");
        prText.setText("--");
        piText.setText("--");
        // Greys the value texts and passes false to HomeActivity.setElectricStatus until data
        // arrives.
        setTitleHighlight(false);
        dataSource = new BleOxDataSource(context, this);
        dataSource.scan();
    }

    @Override
    protected void bindClickListeners() {
        ((HomeActivity) this.context).backLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_always, null);
    }

    @Override
    public void onDeviceFound(DeviceType type, String deviceAddress, String command) {
        // A response from the stored device is handled by MonitorConnectRunnable after delayMillis (2000
        // ms); any other address restarts the data source.
        if (deviceAddress.equals(this.deviceAddress)) {
            uiHandler.postDelayed(new MonitorConnectRunnable(this, deviceAddress), delayMillis);
        }else{
            if (dataSource != null) {
                dataSource.scan();
            }
        }
    }

    @Override
    public void onParamsReceived(DeviceType type, HashMap<String, Boolean> params) {

    }

    @Override
    public void onRawData(DeviceType type, byte[] bytes) {

    }

    @Override
    public void onTitleChanged(String param) {
        Log.i(TAG, "onSelectedChange: type:" + param);
        int tab = -1;
        switch (param) {
            case "home":
                tab = 0;
                break;
            case "trend":
                tab = 1;
                break;
            case "log":
                tab = 2;
                break;
            case "setting":
                tab = 3;
                break;
            default:
                break;
        }
        switch (tab) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
                active = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnected(DeviceType type) {
        spo2WaveView.startDrawing(0);
        prWaveView.startDrawing(1);
        firstValidMillis = 0l;
        saveStartMillis = 0l;
        lastIndex = -1;
        beginLoopSave();
    }

    @Override
    public void onDisconnected(DeviceType type) {
        Log.e(TAG, "onDisconnected: 蓝牙连接断开！");
        lastDisconnectTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        // The active flag makes the teardown and message 2 run only once until onResume() sets it
        // again.
        if (active) {
            if (dataSource != null) {
                dataSource.stop();
                dataSource.close();
                dataSource = null;
            }
            uiHandler.sendEmptyMessage(2);
            active = false;
        }
        // Both wave views are released on every disconnect, whatever the active flag holds.
        spo2WaveView.release();
        prWaveView.release();
        // No save session yet when the link drops before onConnected.
        if (saveTimer != null) {
            saveTimer.cancel();
        }
    }

    @Override
    public void onError(DeviceType type, String reason) {
        Log.e(TAG, "onError: ");
        if (spo2WaveView != null && prWaveView != null) {
            spo2WaveView.release();
            prWaveView.release();
        }
        uiHandler.sendEmptyMessage(1);
        lastDisconnectTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        if (saveTimer != null) {
            saveTimer.cancel();
        }
    }

    @Override
    public void onScanTimeout(DeviceType type) {
        if (dataSource != null) {
            dataSource.scan();
        }
    }

    @Override
    public void onNotifyReceived(DeviceType type, byte[] bytes) {

    }

    @Override
    public void onAckReceived(DeviceType type, byte[] bytes) {

    }

    @Override
    public void onBatteryLevel(DeviceType type, byte[] bytes) {
        // The battery level (first byte) also goes to HomeActivity.batteryLevel for the battery icon.
        HomeActivity.batteryLevel = sensorStatus = Integer.parseInt(bytes[0] + "");
    }

    @Override
    public void onWriteDone(DeviceType type, byte[] bytes) {

    }

    /**
     * Writes two lowercase hex digits per byte; the 0xFF mask stops sign extension. Example:
     * {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            String temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            result = result + temp.toLowerCase(Locale.getDefault());
        }
        return result;
    }

    /**
     * Turns each hex digit into four bits; padding with "0000" and keeping the last four keeps
     * leading zeros. Example: "a5" gives "10100101". Null or odd-length input returns null.
     */
    public String hexToBinary(String hexString) {
        if (hexString != null && hexString.length() % 2 == 0) {
            String bString = "", tmp;
            for (int i = 0; i < hexString.length(); i++) {
                tmp = "0000"
                        + Integer.toBinaryString(Integer.parseInt(hexString
                        .substring(i, i + 1), 16));
                tmp = tmp.substring(tmp.length() - 4);
                bString += tmp;
            }
            return bString;
        }
        return null;
    }

    /**
     * True paints the three value texts blue_font and passes true to setElectricStatus; false
     * paints them grey and passes false.
     */
    public void setTitleHighlight(boolean highlight) {
        int color;
        if (highlight) {
            ((HomeActivity) context).setElectricStatus(true);
            color = context.getResources().getColor(R.color.blue_font);
        } else {
            ((HomeActivity) context).setElectricStatus(false);
            color = Color.GRAY;
        }

        setValueColor(color);
    }

    private void setValueColor(int color) {
        oxText.setTextColor(color);
        prText.setTextColor(color);
        piText.setTextColor(color);
    }

    /**
     * A zero value shows "--" in the small field and leaves the large spo2ValueText or prValueText
     * on its previous value; PI is shown with one decimal.
     */
    void showRealTimeOx(RealTimeOX ox) {
        if (ox.getOx() == 0) {
            oxText.setText("--");
        } else {
            oxText.setText(String.format(Locale.getDefault(), "%d", ox.getOx()));
            spo2ValueText.setText(String.format(Locale.getDefault(), "%d%s", ox.getOx(), "%"));
        }

        if (ox.getPr() == 0) {
            prText.setText("--");
        } else {
            prText.setText(String.format(Locale.getDefault(), "%d", ox.getPr()));
            prValueText.setText(String.format(Locale.getDefault(), "%d", ox.getPr()));
        }

        if (ox.getPi() == 0d) {
            piText.setText("--");
        } else {
            piText.setText(new DecimalFormat("0.0").format(ox.getPi()));
        }
    }

    /**
     * Reads byte 1 as SpO2, clamped to 70..100, byte 3 as pulse rate, clamped to 30..250, and byte
     * 10 divided by 10 as PI. Example: byte 1 = 0x62 gives 98; byte 10 = 0x0F gives 1.5. The PI
     * text is chosen from the raw byte 10, not from the parsed value.
     */
    void parseFrame(byte[] frameData) {
        String frame = bytesToHex(frameData);
        String spO2Text = frame.substring(2, 4);
        int spO2 = Integer.parseInt(spO2Text, 16);
        if (spO2 > 100) {
            spO2 = 100;
        }
        if (spO2 < 70) {
            spO2 = 70;
        }

        String prText = frame.substring(6, 8);
        int pr = Integer.parseInt(prText, 16);
        if (pr < 30) {
            pr = 30;
        }
        if (pr > 250) {
            pr = 250;
        }

        String piText = frame.substring(20, 22);
        int piData = Integer.parseInt(piText, 16);
        double pi = (piData / 10.0);
        if (spO2 == 0) {
            this.oxText.setText("--");
        } else {
            this.oxText.setText(spO2 + "");
        }
        if (pr == 0) {
            this.prText.setText("--");
        } else {
            this.prText.setText(pr + "");
        }
        if (Integer.parseInt(frameData[10] + "") == 0) {
            this.piText.setText("--");
        } else {
            this.piText.setText(pi + "");
        }
    }

    void handleFrameStatus(byte[] frameData) {
        // Byte 7's decimal digits are read as hex digits. Example: 36 gives "00110110", whose
        // character 5 is '1', so signal status 1 is set. A one-digit value gives an odd-length
        // string and null, so nothing is set.
        String binaryString = hexToBinary(frameData[7] + "");
        if (binaryString != null && "1".equals((binaryString.charAt(5) + ""))) {
            ((HomeActivity) context).setSignalStatus(1);
        }
    }

    @Override
    public void onOxDataReceived(DeviceType type, byte[] bytes) {
        // Message 3 goes out for every frame, including frames dropped by the feature check.
        uiHandler.sendEmptyMessage(3);
        String continuousData = ByteUtils.bytesToHex(bytes);
        DebugLog.log(TAG, "连续血氧数据:" + continuousData);
        resetSupportFlags();
        // Reversing the binary of byte 0 makes featureBits[i] read as bit i; bits 2 and 3 must both be
        // set or the frame is dropped.
        String hex = continuousData.substring(0, 2);
        String binary = ByteUtils.hexToBinary(hex);
        StringBuilder featureBuilder = new StringBuilder(binary);
        String featureText = featureBuilder.reverse().toString();
        char[] featureBits = featureText.toCharArray();
        if (!(featureBits[2] == '1' && featureBits[3] == '1')) {
            DebugLog.log(TAG, "连续血氧数据不支持“测量状态”或“设备与传感器”");
            DebugLog.log(TAG, "异常的连续血氧数据");
            return;
        }
        // Bits 0 and 1 mark the optional fast and slow fields; bit 4 marks PI.
        if (featureBits[0] != '1') {
            fastSupported = false;
            DebugLog.log(TAG, "连续血氧不支持快速血氧！");
        }
        if (featureBits[1] != '1') {
            slowSupported = false;
            DebugLog.log(TAG, "连续血氧不支持慢速血氧");
        }
        if (featureBits[4] != '1') {
            piSupported = false;
            DebugLog.log(TAG, "连续血氧不支持PI");
        }
        // low nibble of the high byte is a signed mantissa part, high nibble the power-of-ten exponent
        int oxMantissa = (short) ((byte) ((byte) (bytes[2] << 4) >> 4) << 8 | (0xff & bytes[1]));
        // The arithmetic shift of the signed high byte keeps the exponent's sign. Example:
        // bytes[1]=0x62 and bytes[2]=0x00 give mantissa 98, exponent 0 and ox 98.
        int oxExponent = (bytes[2] >> 4);
        double oxScale = Math.pow(10, oxExponent);
        double oxValue = oxMantissa * oxScale;
        int ox = (int) oxValue;

        int prMantissa = (short) ((byte) ((byte) (bytes[4] << 4) >> 4) << 8 | (0xff & bytes[3]));
        int prExponent = (bytes[4] >> 4);
        double prScale = Math.pow(10, prExponent);
        double prValue = prMantissa * prScale;
        int pr = (int) prValue;
        DebugLog.log(TAG, "连续血氧：" + ox + " 脉率：" + pr);
        // Placeholders only; the PI bytes are read only when piSupported is set, and the same
        // branch assigns them.
        byte piHighByte = bytes[0];
        byte piLowByte = bytes[0];
        String statusHex;
        String flagStr;

        // Each optional fast or slow field moves the later fields by 4 bytes. With both present,
        // the flags are at bytes 13-14, the status at 15-17 and PI at 18-19. With one present they
        // are at 9-10, 11-13 and 14-15. With neither they are at 5-6, 7-9 and 10-11. Each is
        // passed through ByteUtils.reverseHexString before its bits are read.
        if (fastSupported && slowSupported) {
            flagStr = ByteUtils.reverseHexString(continuousData.substring(26, 30));
            statusHex = ByteUtils.reverseHexString(continuousData.substring(30, 36));
            if (piSupported) {
                piHighByte = bytes[19];
                piLowByte = bytes[18];
            }
        } else if (!fastSupported && !slowSupported) {
            flagStr = ByteUtils.reverseHexString(continuousData.substring(10, 14));
            statusHex = ByteUtils.reverseHexString(continuousData.substring(14, 20));
            if (piSupported) {
                piHighByte = bytes[11];
                piLowByte = bytes[10];
            }
        } else {
            flagStr = ByteUtils.reverseHexString(continuousData.substring(18, 22));
            statusHex = ByteUtils.reverseHexString(continuousData.substring(22, 28));
            if (piSupported) {
                piHighByte = bytes[15];
                piLowByte = bytes[14];
            }
        }
        // Reversed so statusBits[i] is bit i. Bit 2 chooses the arg1 of message 6, which is sent
        // for every frame; bit 5 is only logged; bit 11 counts finger-off further down.
        StringBuilder statusBuilder = new StringBuilder(ByteUtils.hexToBinary(statusHex));
        String statusText = statusBuilder.reverse().toString();
        char[] statusBits = statusText.toCharArray();
        Message msg;
        if (statusBits[2] == '1') {
            DebugLog.log(TAG, "信号不规则！");
            msg = new Message();
            msg.what = 6;
            msg.arg1 = 1;
        }else{
            msg = new Message();
            msg.what = 6;
            msg.arg1 = 0;
        }
        uiHandler.sendMessage(msg);

        if (statusBits[5] == '1') {
            DebugLog.log(TAG, "弱灌注！");
        }
        // Flag bit 9 is only logged here and does not change how the frame is handled.
        StringBuilder flagBuilder = new StringBuilder(ByteUtils.hexToBinary(flagStr));
        String flagText = flagBuilder.reverse().toString();
        char[] flags = flagText.toCharArray();
        if (flags[9] == '1') {
            // 1：数据来自历史记录
            DebugLog.log(TAG, "数据来自历史记录！");

        } else {
            // 0：数据来自当前连续测量
            DebugLog.log(TAG, "数据来自当前连续测！");
        }
        double pi = 0;
        if (piSupported) {
            // Same decoding as SpO2. Example: low 0x0F and high 0xF0 give mantissa 15 and exponent
            // -1, so PI is 1.5.
            int piMantissa = (short) ((byte) ((byte) (piHighByte << 4) >> 4) << 8 | (0xff & piLowByte));
            int piExponent = piHighByte >> 4;
            double piScale = Math.pow(10, piExponent);
            pi = piMantissa * piScale;
            DebugLog.log(TAG, "连续血氧的pi:" + new DecimalFormat("0.0").format(pi));
        }

        // 发送到图表
        RealTimeOX realTimeOx = new RealTimeOX();
        realTimeOx.setOx(ox);
        realTimeOx.setPr(pr);
        realTimeOx.setPi(pi);

        // The window of 60..100 for SpO2 and 40..250 for pulse rate decides validity all through
        // this method. Message 8 carries the time part of the formatted timestamp, taken from
        // index 11, and goes to the front of the queue so it is handled before this frame's draw
        // message.
        if (firstValidMillis == 0l && ox >= 60 && ox <= 100 && pr >= 40 && pr <= 250) {
            // 第一次接收开始时保存开测时间
            saveStartMillis = firstValidMillis = System.currentTimeMillis();
            saveStartTime = DateUtils.formatMillis(saveStartMillis, "yyyy-MM-dd HH:mm:ss");

            // 绘制波形： 开测时间放到图上
            Message timeStartMsg = uiHandler.obtainMessage(8);
            timeStartMsg.obj = saveStartTime.substring(11, saveStartTime.length());
            uiHandler.sendMessageAtFrontOfQueue(timeStartMsg);
        }

        if(firstValidMillis != 0){
            // This is checked before this frame's own bit 11 is counted. beginLoopSave resets
            // lastSaveIndex to -1 and saveStartMillis was just set, so this frame is saved at
            // index 0 of the new session.
            if(missingFingerCount >= 3 && ox >= 60 && ox <= 100 && pr >= 40 && pr <= 250){
                Log.e(TAG, "检测到连续三次手指脱落！");
                missingFingerCount = 0;
                saveStartMillis = System.currentTimeMillis();
                saveStartTime = DateUtils.formatMillis(saveStartMillis, "yyyy-MM-dd HH:mm:ss");
                beginLoopSave();
            }

            if(statusBits[11] == '1'){
                missingFingerCount += 1;
                DebugLog.log(TAG, "手指脱落！ 连续次数" + missingFingerCount);
            }else if(ox >= 60 && ox <= 100 && pr >= 40 && pr <= 250) {
                missingFingerCount = 0;
            }
            long drawMillis = System.currentTimeMillis() - firstValidMillis;
            // Elapsed time is rounded to the nearest second: 1499 ms gives 1 and 1600 ms gives 2.
            // A second frame with the same index is not drawn, and a jump greater than 1 is logged
            // as lost data.
            int nowIndex = (int) Math.rint((float) drawMillis / 1000f);
            Logger.debug(TAG, "绘制波形的数据: 序号：" + nowIndex + "  时间戳：" + drawMillis);
            if(lastIndex!=nowIndex) {
                Message drawMsg = uiHandler.obtainMessage(7);
                drawMsg.arg1 = nowIndex;
                drawMsg.arg2 = ox;
                drawMsg.obj = pr;
                uiHandler.sendMessage(drawMsg);
            }
            if(nowIndex- lastIndex !=1){
                Log.e(TAG, "onRealTimeResponse: 数据丢失 beforeIndex= " + lastIndex + " nowIndex= " + nowIndex);
            }
            lastIndex = nowIndex;

            long saveMillis = System.currentTimeMillis() - saveStartMillis;
            int saveIndex = (int) Math.rint((float) saveMillis / 1000f);
            Logger.debug(TAG, "存储的数据: 序号：" + saveIndex + "  时间戳：" + saveMillis);
            // At most one entry is stored per save second, and only when the sample is in range.
            // lastSaveIndex moves even for an out-of-range frame, so such a frame blocks a later
            // valid one in the same second. Example entry: index 12, ox 98, pr 72 and the
            // formatted PI.
            if(lastSaveIndex!=saveIndex&&ox >= 60 && ox <= 100 && pr >= 40 && pr <= 250) {
                saveBuffer.append(String.format(Locale.getDefault(),"|%s,%s,%s,%s", saveIndex , ox,pr,NumberUtils.parseNumber(new DecimalFormat("0.0").format(pi))));
                Logger.debug(TAG, "onRealTimeResponse: " + String.format(Locale.getDefault(),"|%s,%s,%s,%s", saveIndex , ox,pr,NumberUtils.parseNumber(new DecimalFormat("0.0").format(pi))));
            }
            lastSaveIndex = saveIndex;
        }
        Message realTimeMsg = new Message();  //图标数据
        // Message 5 carries every frame that passed the feature check, including frames outside
        // the valid window and frames from before the first valid sample.
        realTimeMsg.what = 5;
        realTimeMsg.obj = realTimeOx;
        uiHandler.sendMessage(realTimeMsg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored address is loaded here, before onResume scans, so onDeviceFound can match the
        // first result.
        deviceDao = new DeviceDao();
        this.deviceAddress = deviceDao.getDeviceId();
        ((HomeActivity) this.context).backLayout.setOnClickListener(this);
        ((HomeActivity) this.context).setTitleForLogMode(this.context.getString(R.string.always), R.drawable.arrow_back);
        dataStorage = new RealTimeSpo2Dao(this.context);
    }
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        active = false;
        // dataSource is closed here but not nulled.
        if (dataSource != null) {
            dataSource.stop();
            dataSource.close();
        }
        // onPause() has already nulled dataSource, so the timer is cancelled on its own.
        if (saveTimer != null) {
            saveTimer.cancel();
        }
        super.onDestroy();
    }
}
