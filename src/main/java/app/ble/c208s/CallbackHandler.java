/*
 * Lets C208sGattCallback run its setup reads later on the given looper. The callback posts a
 * message with a code, and this handler turns the code into a characteristic read on
 * callback.gatt. The read codes take their service from obj. The time-check timeout instead moves
 * setup forward through readBatteryOrSn.
 */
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
        // Any code not listed here is ignored.
        switch (msg.what) {
            case C208sGattCallback.MSG_READ_BATTERY:
                callback.readCharacteristicByUuid(callback.gatt, (BluetoothGattService) msg.obj, C208sGattCallback.batteryLevelChar);
                break;
            case C208sGattCallback.MSG_READ_SN:
                callback.readCharacteristicByUuid(callback.gatt, (BluetoothGattService) msg.obj, C208sGattCallback.serialNumberChar);
                break;
            case C208sGattCallback.MSG_TIME_CHECK_TIMEOUT: // no reply to the time check: go on without it
                callback.readBatteryOrSn();
                break;
            case C208sGattCallback.MSG_READ_PLX_FEATURE:
                callback.readCharacteristicByUuid(callback.gatt, (BluetoothGattService) msg.obj, C208sGattCallback.plxFeaturesChar);
                break;
        }
    }
}
