/*
 * Base GATT callback for both oximeter clients. Each subclass names its DeviceType, and every
 * event or parsed value goes to manager.callback tagged with that type. Subscribing turns on local
 * delivery and then writes the standard client configuration descriptor (0x2902). That write's
 * completion comes back through onDescriptorWrite and is reported as an ack. Raw notifications,
 * write completions and acks are forwarded unchanged, and the report methods let subclasses pass
 * parsed results on without touching the listener themselves.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.HashMap;
import java.util.UUID;

/** GATT callback base: subscriptions and the hand-over of each result to the listener. */
public abstract class BleBaseCallback extends BluetoothGattCallback {

    /**
     * The client configuration descriptor of a characteristic that notifies or indicates; the
     * value written to it turns the peer's sending on or off.
     */
    private static final UUID clientConfig = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Shared with the client that created this callback; its callback field is the one listener
     * that every event goes to.
     */
    protected final BleManager manager;

    public BleBaseCallback(BleManager manager) {
        this.manager = manager;
    }

    /**
     * The tag put on every event this callback raises, so one listener can tell the models apart.
     */
    protected abstract DeviceType getDeviceType();

    protected boolean enableIndicate(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        return writeClientConfig(gatt, characteristic, enable, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    protected boolean enableNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        return writeClientConfig(gatt, characteristic, enable, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /**
     * Both halves are needed: setCharacteristicNotification only enables delivery on this side,
     * and the device sends nothing until the descriptor is written. Disabling always writes
     * DISABLE_NOTIFICATION_VALUE, whichever kind was on. The method returns false for a null
     * characteristic; otherwise it returns whether the write was started, and the outcome arrives
     * later in onDescriptorWrite.
     */
    private boolean writeClientConfig(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable, byte[] value) {
        if (characteristic == null) return false;
        gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(clientConfig);
        descriptor.setValue(enable ? value : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Every notification and indication is forwarded unparsed. Subclasses that parse call
        // super first, so onNotifyReceived comes before their parsed event.
        manager.callback.onNotifyReceived(getDeviceType(), characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        manager.callback.onWriteDone(getDeviceType(), characteristic.getValue());
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        manager.callback.onAckReceived(getDeviceType(), descriptor.getValue());
    }

    protected void reportError(String message) {
        manager.callback.onError(getDeviceType(), message);
    }

    protected void handleDisconnect() {
        manager.callback.onDisconnected(getDeviceType());
    }

    /**
     * Subclasses call this once setup is finished; the C208 callback does so from
     * onDescriptorWrite.
     */
    protected void onInitComplete() {
        manager.callback.onConnected(getDeviceType());
    }

    protected void reportSupport(HashMap<String, Boolean> supportMap) {
        manager.callback.onParamsReceived(getDeviceType(), supportMap);
    }

    protected void reportBatteryLevel(byte[] bytes) {
        manager.callback.onBatteryLevel(getDeviceType(), bytes);
    }

    protected void reportSerialNumber(byte[] bytes) {
        manager.callback.onSerialNumberReceived(getDeviceType(), bytes);
    }

    protected void reportSpotCheck(byte[] bytes) {
        manager.callback.onMeasureData(getDeviceType(), bytes);
    }

    protected void reportContinuous(byte[] bytes) {
        manager.callback.onOxDataReceived(getDeviceType(), bytes);
    }

    protected void reportRacpResponse(byte[] bytes) {
        manager.callback.onRacpResponse(getDeviceType(), bytes);
    }
}
