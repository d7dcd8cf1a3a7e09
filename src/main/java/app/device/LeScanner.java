/*
 * One instance handles one device at a time. scan() starts an LE scan that a main-thread timer
 * stops after SCAN_PERIOD, and each advertisement with a matching service UUID is reported once
 * per address. connect() stops the scan and opens a GATT with a new callback from newGattCallback,
 * storing it in manager.gatt for disconnect and close to act on. The nested callback discovers
 * services, subscribes to the first notifying characteristic of the C208 service, reports the
 * connection when that descriptor write returns, and forwards each frame. Subclasses change the
 * model tag, the match rule and the callback.
 */
package app.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import app.ble.BleBaseCallback;
import app.ble.BleCallback;
import app.ble.BleManager;
import app.ble.BleScanner;
import app.ble.DeviceType;
import app.util.DebugLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * C208 client: scans LE, reports each C208 found, connects to the address it is handed and
 * delivers the device's frames through onRawData. BleOxDataSource reuses the scanning for the C208S.
 */
public class LeScanner implements BleScanner {

    private static final String TAG = "LeScanner";
    /**
     * Scan window in milliseconds, so 10 s. When it ends the scan is stopped and onScanTimeout is
     * raised.
     */
    private static final int SCAN_PERIOD = 10000;
    /** Start of the C208's service UUID, as the pairing screens store it in Device.ServiceUUID. */
    private static final String c208Service = "ba11f08c5f140b0d1080";

    protected final BleManager manager;
    /**
     * Handler on the main looper that holds the pending scan timeout, so stop() can cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Addresses already reported. add() returns false for a repeat, which silences further
     * advertisements from the same device until reset().
     */
    private final Set<String> reported = new HashSet<>();
    /**
     * Keeps scan() from starting a second scan and stop() from stopping one that never started.
     */
    private boolean scanning;

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            // stop() clears scanning first, so a later scan() can start again after the timeout.
            stop();
            manager.callback.onScanTimeout(getDeviceType());
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // Advertisements without a scan record or a service UUID list are skipped, because
            // matching needs the list.
            if (record == null || record.getServiceUuids() == null || !matches(record.getServiceUuids())) return;
            String address = result.getDevice().getAddress();
            if (reported.add(address)) {
                DebugLog.log(TAG, "found " + getDeviceType() + " " + address);
                manager.callback.onDeviceFound(getDeviceType(), address, record.getDeviceName());
            }
        }
    };

    public LeScanner(Context context, BleCallback callback) {
        manager = new BleManager(context, callback);
    }

    /**
     * Subclasses override this together with matches and newGattCallback to serve another model.
     */
    protected DeviceType getDeviceType() {
        return DeviceType.C208;
    }

    protected boolean matches(List<ParcelUuid> serviceUuids) {
        for (ParcelUuid uuid : serviceUuids) {
            if (isC208Service(uuid.toString())) return true;
        }
        return false;
    }

    protected BluetoothGattCallback newGattCallback() {
        return new C208GattCallback(manager);
    }

    private static boolean isC208Service(String uuid) {
        // Dashes are removed because the stored prefix has none, and UUID text is lowercase like
        // the prefix. Example: "ba11f08c-5f14-0b0d-1080-…" becomes "ba11f08c5f140b0d1080…" and
        // matches.
        return uuid.replace("-", "").startsWith(c208Service);
    }

    @Override
    public void scan() {
        // With Bluetooth off the adapter gives no LE scanner: nothing starts, so the next scan() starts one.
        BluetoothLeScanner scanner = manager.getAdapter().getBluetoothLeScanner();
        // A call while a scan is running is ignored, so the timeout is never posted twice.
        if (scanning || scanner == null) return;
        scanning = true;
        // The timeout is posted before the scan starts, and stop() always removes it.
        handler.postDelayed(scanTimeout, SCAN_PERIOD);
        scanner.startScan(scanCallback);
    }

    @Override
    public void stop() {
        // Removed first, so the timeout cannot fire after an explicit stop.
        handler.removeCallbacks(scanTimeout);
        if (!scanning) return;
        scanning = false;
        // The scanner is fetched again. With Bluetooth off it can be null, and then the stop call
        // is skipped.
        BluetoothLeScanner scanner = manager.getAdapter().getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
    }

    @Override
    public void reset() {
        reported.clear();
    }

    @Override
    public void connect(String address) {
        // Stopping the scan also cancels the timeout, so onScanTimeout is not raised while
        // connecting.
        stop();
        // autoConnect is false, so this is a direct connection attempt to the address. Each call
        // creates a new callback and replaces manager.gatt.
        manager.gatt = manager.getAdapter().getRemoteDevice(address).connectGatt(manager.context, false, newGattCallback());
    }

    /** The C208 takes no commands. */
    @Override
    public void sendCommand(String hex) {
    }

    @Override
    public void disconnect() {
        // This only requests the disconnect; the C208 callback closes the GATT when
        // STATE_DISCONNECTED arrives.
        if (manager.gatt != null) manager.gatt.disconnect();
    }

    @Override
    public void close() {
        // A running scan is stopped too. The reference is then cleared, so a later disconnect()
        // does nothing.
        stop();
        if (manager.gatt != null) {
            manager.gatt.close();
            manager.gatt = null;
        }
    }

    /** Subscribes to the C208 service's notifying characteristic and hands each frame on. */
    private static class C208GattCallback extends BleBaseCallback {

        C208GattCallback(BleManager manager) {
            super(manager);
        }

        @Override
        protected DeviceType getDeviceType() {
            return DeviceType.C208;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any non-success status closes the GATT and reports the code, whatever newState is.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.close();
                reportError("status=" + status);
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Characteristics can only be found after discovery, whose result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                handleDisconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // If the service list is empty or nothing in it matches, the loop falls through to the
            // error report.
            for (BluetoothGattService service : gatt.getServices()) {
                if (!isC208Service(service.getUuid().toString())) continue;
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        // Only the first notifying characteristic is subscribed, and the method
                        // returns at once. Setup continues in onDescriptorWrite.
                        enableNotify(gatt, characteristic, true);
                        return;
                    }
                }
            }
            reportError("no C208 service");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // After the ack event, every descriptor write counts as setup finished. This callback
            // writes only the one subscription descriptor.
            onInitComplete();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The raw frame follows the generic notify event. HomeHandler's layout 1 reads SpO2
            // and pulse from bytes 3 and 4.
            manager.callback.onRawData(getDeviceType(), characteristic.getValue());
        }
    }
}
