/*
 * Specialises the scanning client for the C208S. It changes only the model tag, the advertisement
 * match and the GATT callback it creates, and it adds command sending. Scanning, connecting and
 * closing are inherited.
 */
package app.device;

import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.ParcelUuid;

import app.ble.BleCallback;
import app.ble.DeviceType;
import app.ble.c208s.C208sGattCallback;

import java.util.List;

/** C208S client: finds devices advertising the Pulse Oximeter service and talks PLX to them. */
public class BleOxDataSource extends LeScanner {

    private static final ParcelUuid oximeterService = ParcelUuid.fromString("00001822-0000-1000-8000-00805f9b34fb");

    public BleOxDataSource(Context context, BleCallback callback) {
        super(context, callback);
    }

    @Override
    protected DeviceType getDeviceType() {
        return DeviceType.C208S;
    }

    @Override
    protected boolean matches(List<ParcelUuid> serviceUuids) {
        // An exact match on the full service UUID in the advertisement, unlike the C208's prefix
        // check.
        return serviceUuids.contains(oximeterService);
    }

    @Override
    protected BluetoothGattCallback newGattCallback() {
        return new C208sGattCallback(manager);
    }

    @Override
    public void sendCommand(String hex) {
        // Passes the hex command on with the currently open GATT.
        C208sGattCallback.sendRacpCommand(manager.gatt, hex);
    }
}
