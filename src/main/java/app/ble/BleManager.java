/*
 * Holder shared by a client and its GATT callback. The client sets gatt on connect and clears it
 * on close, and callbacks reach the listener through callback.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/** What one connection shares: the context, the listener and the open BluetoothGatt. */
public class BleManager {
    public final Context context;
    public final BleCallback callback;
    public BluetoothGatt gatt;

    public BleManager(Context context, BleCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public BluetoothAdapter getAdapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }
}
