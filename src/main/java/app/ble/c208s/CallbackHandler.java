package app.ble.c208s;

import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs C208sGattCallback's delayed setup steps; obj is the service to read from. */
class CallbackHandler extends Handler {
    private final C208sGattCallback callback;

    CallbackHandler(C208sGattCallback callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // read battery
                callback.readCharacteristicByUuid(callback.gatt, (BluetoothGattService) msg.obj, C208sGattCallback.batteryLevelChar);
                break;
            case 2: // read serial number
                callback.readCharacteristicByUuid(callback.gatt, (BluetoothGattService) msg.obj, C208sGattCallback.serialNumberChar);
                break;
            case 3: // no reply to the time check: go on without it
                callback.readBatteryOrSn();
                break;
            case 4: // read PLX features
                callback.readCharacteristicByUuid(callback.gatt, (BluetoothGattService) msg.obj, C208sGattCallback.plxFeaturesChar);
                break;
        }
    }
}
