/*
 * Tags each callback event with the model that raised it.
 */
package app.ble;

/** The two oximeter models; toString() is what Device.Type stores. */
public enum DeviceType {
    C208, C208S
}
