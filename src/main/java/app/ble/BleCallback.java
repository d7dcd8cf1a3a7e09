/*
 * Listener contract between the BLE clients and the screens. Every event carries the DeviceType
 * that raised it, so one listener can serve both models. Scan events come from the LeScanner
 * family, and connection and data events come from the GATT callbacks. Data arrives as raw byte
 * arrays, and parsing is left to the receiver.
 */
package app.ble;

import java.util.HashMap;

/**
 * Events from a {@link BleScanner} and its GATT callback. Every method has an empty default, so a
 * screen overrides only the events it handles.
 */
public interface BleCallback {

    /** Setup finished: the device is ready to send data and take commands. */
    default void onConnected(DeviceType type) {}

    /**
     * For the C208 this is raised after its callback has closed the GATT, so a fresh connect() is
     * needed to get more data.
     */
    default void onDisconnected(DeviceType type) {}

    /**
     * message is free text. The C208 callback sends "status=" followed by the GATT status code, or
     * "no C208 service".
     */
    default void onError(DeviceType type, String message) {}

    /** The scan window ended without stop(); the caller may look again. */
    default void onScanTimeout(DeviceType type) {}

    /** A device of this type was found by the scan (each address once until reset()). */
    default void onDeviceFound(DeviceType type, String address, String name) {}

    /** The features the device reported (RACP, PI, OnGoning, DataSource, SPID, LPD, SUTU). */
    default void onParamsReceived(DeviceType type, HashMap<String, Boolean> features) {}

    /** A C208 frame: SpO2 at byte 3, pulse rate at byte 4. */
    default void onRawData(DeviceType type, byte[] data) {}

    /** A PLX spot-check measurement (0x2A5E). */
    default void onMeasureData(DeviceType type, byte[] data) {}

    /** A PLX continuous measurement (0x2A5F). */
    default void onOxDataReceived(DeviceType type, byte[] data) {}

    /** A record access control point reply (0x2A52). */
    default void onRacpResponse(DeviceType type, byte[] data) {}

    /** The battery level (0x2A19). */
    default void onBatteryLevel(DeviceType type, byte[] data) {}

    /** The serial number string (0x2A25). */
    default void onSerialNumberReceived(DeviceType type, byte[] data) {}

    /** Any notification or indication, before it is parsed. */
    default void onNotifyReceived(DeviceType type, byte[] data) {}

    /** A subscription (0x2902 descriptor) write was acknowledged. */
    default void onAckReceived(DeviceType type, byte[] data) {}

    /** A characteristic write completed. */
    default void onWriteDone(DeviceType type, byte[] data) {}
}
