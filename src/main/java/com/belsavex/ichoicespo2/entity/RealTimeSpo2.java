/*
 * Holds one measurement record with user and device ids, log and update times, measurement start
 * and end times, a series string, a sync status and a sampling rate, and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor carry the same eleven
 * fields in the same order, and CREATOR rebuilds instances through that constructor. A no-argument
 * instance starts with the two device default strings and fills the rest through setters.
 */
package com.belsavex.ichoicespo2.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RealTimeSpo2 implements Parcelable {
    /**
     * Android looks up a public static field named CREATOR to unparcel this type; one method
     * delegates to the Parcel constructor, the other allocates a plain array.
     */
    public static final Creator<RealTimeSpo2> CREATOR = new Creator<RealTimeSpo2>() {
        @Override
        public RealTimeSpo2 createFromParcel(Parcel parcel) {
            return new RealTimeSpo2(parcel);
        }

        @Override
        public RealTimeSpo2[] newArray(int size) {
            // Every slot of the returned array starts null.
            return new RealTimeSpo2[size];
        }
    };
    /**
     * Field initializers also run in the Parcel constructor, but its body then overwrites both
     * device fields with whatever was written, null included, so the defaults survive only in
     * no-argument instances.
     */
    private String deviceId = "RealTimeSpo2DeviceId";
    private String deviceName = "RealTimeSpo2Device";
    private String lastUpdateTime;
    private String logDateTime;
    private String measureEndDateTime;
    private String measureStartDateTime;
    /**
     * A float, so it travels with writeFloat and readFloat and keeps float precision.
     */
    private float samplingRate;
    private String series;
    private int syncStatus;
    private int userId;
    private String uuid;

    /**
     * Leaves the timestamps, series and uuid null and the numbers at zero, apart from the two
     * device defaults.
     */
    public RealTimeSpo2() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, uuid first and samplingRate
     * last; reordering one side without the other shifts every later value into the wrong field or
     * type.
     */
    public RealTimeSpo2(Parcel parcel) {
        this.uuid = parcel.readString();
        this.userId = parcel.readInt();
        this.deviceId = parcel.readString();
        this.deviceName = parcel.readString();
        this.lastUpdateTime = parcel.readString();
        this.logDateTime = parcel.readString();
        this.series = parcel.readString();
        this.measureStartDateTime = parcel.readString();
        this.measureEndDateTime = parcel.readString();
        this.syncStatus = parcel.readInt();
        this.samplingRate = parcel.readFloat();
    }

    /**
     * Zero signals no special objects such as file descriptors in the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getLogDateTime() {
        return this.logDateTime;
    }

    public String getMeasureEndDateTime() {
        return this.measureEndDateTime;
    }

    public String getMeasureStartDateTime() {
        return this.measureStartDateTime;
    }

    public float getSamplingRate() {
        return this.samplingRate;
    }

    public String getSeries() {
        return this.series;
    }

    public int getSyncStatus() {
        return this.syncStatus;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public void setMeasureEndDateTime(String measureEndDateTime) {
        this.measureEndDateTime = measureEndDateTime;
    }

    public void setMeasureStartDateTime(String measureStartDateTime) {
        this.measureStartDateTime = measureStartDateTime;
    }

    public void setSamplingRate(float samplingRate) {
        this.samplingRate = samplingRate;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Prints fields in parcel order, quoting strings, so an unset uuid appears as uuid='null'.
     */
    public String toString() {
        return "RealTimeSpo2{uuid='" + this.uuid + '\'' + ", userId=" + this.userId + ", deviceId='" + this.deviceId + '\'' + ", deviceName='" + this.deviceName + '\'' + ", lastUpdateTime='" + this.lastUpdateTime + '\'' + ", logDateTime='" + this.logDateTime + '\'' + ", series='" + this.series + '\'' + ", measureStartDateTime='" + this.measureStartDateTime + '\'' + ", measureEndDateTime='" + this.measureEndDateTime + '\'' + ", syncStatus=" + this.syncStatus + ", samplingRate=" + this.samplingRate + '}';
    }

    /**
     * Write order must mirror the Parcel constructor; adding a field means adding it at the same
     * position on both sides.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.uuid);
        parcel.writeInt(this.userId);
        parcel.writeString(this.deviceId);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.lastUpdateTime);
        parcel.writeString(this.logDateTime);
        parcel.writeString(this.series);
        parcel.writeString(this.measureStartDateTime);
        parcel.writeString(this.measureEndDateTime);
        parcel.writeInt(this.syncStatus);
        parcel.writeFloat(this.samplingRate);
    }
}
