/*
 * Common contract for both oximeter clients, so a screen can hold either model through one type.
 * The order of use is scan, then connect with an address from onDeviceFound, then disconnect or
 * close. reset only changes which addresses the next scan reports.
 */
package app.ble;

/**
 * The client a screen holds for one oximeter model: it scans, connects to a found address and
 * talks to the device, reporting through {@link BleCallback}.
 */
public interface BleScanner {

    /** Looks for devices of this model; each one found is reported through onDeviceFound. */
    void scan();

    /** Stops looking. */
    void stop();

    /** Forgets the devices already reported, so the next scan reports them again. */
    void reset();

    /** Connects to a found device. */
    void connect(String address);

    /** Writes a command given in hex (RACP on the C208S). */
    void sendCommand(String hex);

    void disconnect();

    /** Stops looking and releases the connection. */
    void close();
}
