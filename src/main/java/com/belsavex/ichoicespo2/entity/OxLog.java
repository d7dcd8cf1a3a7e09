/*
 * Carries one oxygen log entry: device, user and link ids, date and time strings, oxygen level,
 * pulse rate, PI and a sync status, all in public fields.
 */
package com.belsavex.ichoicespo2.entity;

public class OxLog {
    public String DeviceId;
    public String DeviceName;
    public int Id;
    public String LastUpdateTime;
    public String LinkId;
    public String LogDateTime;
    public String MeasureDateTime;
    public double OxygenLevel;
    public double PI;
    public double PulseRate;
    public int SyncStatus;
    public int UserId;
    public String dayTime;
    public String uid;

    /**
     * Puts uid first and otherwise follows its own order; doubles print with a decimal, so an
     * oxygen level of 98 shows as 98.0.
     */
    public String toString() {
        return "OxLog{uid='" + this.uid + '\'' + ", Id=" + this.Id + ", UserId=" + this.UserId + ", DeviceId='" + this.DeviceId + '\'' + ", DeviceName='" + this.DeviceName + '\'' + ", LastUpdateTime='" + this.LastUpdateTime + '\'' + ", LinkId='" + this.LinkId + '\'' + ", LogDateTime='" + this.LogDateTime + '\'' + ", PulseRate=" + this.PulseRate + ", OxygenLevel=" + this.OxygenLevel + ", PI=" + this.PI + ", MeasureDateTime='" + this.MeasureDateTime + '\'' + ", SyncStatus=" + this.SyncStatus + ", dayTime='" + this.dayTime + '\'' + '}';
    }
}
