package host;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stands in for a C208S: a Bluetooth SIG Pulse Oximeter (service 0x1822: features 2A60, spot-check
 * 2A5E, continuous 2A5F, RACP 2A52) with Current Time 0x1805/2A2B, Battery 0x180F/2A19 and Device
 * Information 0x180A/2A25. It echoes the time the app sets, answers RACP over the records given to
 * store(), and sends the spot-check and continuous measurements its caller asks for.
 */
public class C208sDevice extends OximeterDevice {

    private final BluetoothGattCharacteristic time, spotCheck, continuous, racp;
    private final List<byte[]> stored = new ArrayList<>();

    /**
     * @param features PLX supported features (16 bits), then the measurement status (16 bits) and
     *                 device and sensor status (24 bits) it can report
     */
    public C208sDevice(String address, int batteryLevel, String serialNumber, int features, int measurementStatus, int sensorStatus) {
        super(address);
        time = characteristic(service(uuid(0x1805)), uuid(0x2A2B), PROPERTY_READ | PROPERTY_WRITE | PROPERTY_INDICATE, null);
        characteristic(service(uuid(0x180F)), uuid(0x2A19), PROPERTY_READ, new byte[]{(byte) batteryLevel});
        characteristic(service(uuid(0x180A)), uuid(0x2A25), PROPERTY_READ, serialNumber.getBytes(StandardCharsets.US_ASCII));
        BluetoothGattService plx = service(uuid(0x1822));
        characteristic(plx, uuid(0x2A60), PROPERTY_READ,
                le(7).putShort((short) features).putShort((short) measurementStatus).put(uint24(sensorStatus)).array());
        spotCheck = characteristic(plx, uuid(0x2A5E), PROPERTY_INDICATE, null);
        continuous = characteristic(plx, uuid(0x2A5F), PROPERTY_NOTIFY, null);
        racp = characteristic(plx, uuid(0x2A52), PROPERTY_WRITE | PROPERTY_INDICATE, null);
    }

    public void advertise(String name) {
        advertise(uuid(0x1822), name);
    }

    /** Sends a live spot-check measurement (time stamped now) and returns the frame sent. */
    public byte[] spotCheck(int spo2, int pulseRate, double pi, int sensorStatus) {
        byte[] frame = spotCheckFrame(spo2, pulseRate, pi, 0, sensorStatus);
        notify(spotCheck, frame);
        return frame;
    }

    /** Keeps a measurement in the device's storage, marked "from storage" when RACP reports it. */
    public void store(int spo2, int pulseRate, double pi) {
        stored.add(spotCheckFrame(spo2, pulseRate, pi, 1 << 9, 0));
    }

    /** Sends a continuous measurement (normal SpO2/PR, status and PI; no fast or slow) and returns it. */
    public byte[] continuous(int spo2, int pulseRate, double pi, int measurementStatus, int sensorStatus) {
        byte[] frame = le(12).put((byte) 0x1C).putShort(sfloat(spo2, 0)).putShort(sfloat(pulseRate, 0))
                .putShort((short) measurementStatus).put(uint24(sensorStatus)).putShort(sfloat((int) Math.round(pi * 10), -1)).array();
        notify(continuous, frame);
        return frame;
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == time) {
            later(() -> notify(time, value));
        } else if (characteristic == racp) {
            later(() -> answerRacp(value[0]));
        }
    }

    /** RACP op codes: 1 report stored records, 2 delete them, 4 report their number. */
    private void answerRacp(int opCode) {
        switch (opCode) {
            case 4:
                notify(racp, le(4).put((byte) 0x05).put((byte) 0).putShort((short) stored.size()).array());
                break;
            case 1:
                for (byte[] record : stored) notify(spotCheck, record);
                notify(racp, new byte[]{0x06, 0, 0x01, 0x01});
                break;
            case 2:
                stored.clear();
                notify(racp, new byte[]{0x06, 0, 0x02, 0x01});
                break;
        }
    }

    /** Flags 0x0F: time stamp, measurement status, device and sensor status and PI present. */
    private static byte[] spotCheckFrame(int spo2, int pulseRate, double pi, int measurementStatus, int sensorStatus) {
        Calendar now = Calendar.getInstance();
        return le(19).put((byte) 0x0F).putShort(sfloat(spo2, 0)).putShort(sfloat(pulseRate, 0))
                .putShort((short) now.get(Calendar.YEAR)).put((byte) (now.get(Calendar.MONTH) + 1))
                .put((byte) now.get(Calendar.DATE)).put((byte) now.get(Calendar.HOUR_OF_DAY))
                .put((byte) now.get(Calendar.MINUTE)).put((byte) now.get(Calendar.SECOND))
                .putShort((short) measurementStatus).put(uint24(sensorStatus))
                .putShort(sfloat((int) Math.round(pi * 10), -1)).array();
    }

    /** IEEE-11073 SFLOAT: 4-bit exponent over a 12-bit mantissa. */
    private static short sfloat(int mantissa, int exponent) {
        return (short) ((exponent << 12) | (mantissa & 0x0FFF));
    }

    private static byte[] uint24(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16)};
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
