package host;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Stands in for a C208: advertises a service whose UUID starts as the app stores the C208's
 * (Device.ServiceUUID "ba11f08c5f140b0d1080") and sends frames (SpO2 at byte 3, pulse rate at
 * byte 4) on its notifying characteristic.
 */
public class C208Device extends OximeterDevice {

    private static final UUID service = UUID.fromString("ba11f08c-5f14-0b0d-1080-000000000000");
    private final BluetoothGattCharacteristic data;

    public C208Device(String address) {
        super(address);
        data = characteristic(service(service), UUID.fromString("ba11f08c-5f14-0b0d-1080-000000000001"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, null);
    }

    public void advertise(String name) {
        advertise(service, name);
    }

    /** Sends a frame (bytes 0 to 2 carry nothing the app reads) and returns it. */
    public byte[] frame(int spo2, int pulseRate) {
        byte[] frame = {0, 0, 0, (byte) spo2, (byte) pulseRate};
        notify(data, frame);
        return frame;
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
    }
}
