/*
 * Bundles four public strings, each null until a caller assigns it.
 */
package com.belsavex.ichoicespo2.entity;

public class Device {
    public String DeviceId;
    public String ServiceUUID;
    public String Type;
    public String uid;
}
