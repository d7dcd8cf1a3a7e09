/*
 * Holds the JSON reply of the oxygen-level list download: an envelope with Code, Message and a
 * Data object, where Data carries a SyncTime string and a list of ModelsBean records. Gson fills
 * the fields by name, so the capitalized field names must match the server's JSON keys exactly. A
 * renamed field silently stays at its default. The setters and toString serve callers and logging,
 * and no other logic runs here.
 */
package com.belsavex.ichoicespo2.server.retrofit_dto;

import java.util.List;

public class DownLoadRealTimeDataResponse {

    /**
     * When parsed through CustomResponseConverter, a non-zero Code throws before this object is
     * built, so a delivered instance normally holds 0.
     */
    private int Code;
    private String Message;
    /**
     * Stays null if the reply has no Data key.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        // Concatenation calls DataBean.toString, which prints every ModelsBean, so logging a long
        // list yields a very long string.
        return "DownLoadRealTimeDataResponse{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    public static class DataBean {

        /**
         * Kept as the server's text; no date parsing happens here.
         */
        private String SyncTime;
        /**
         * Null, not empty, when the JSON omits Models or sends null, so callers must check before
         * iterating.
         */
        private List<ModelsBean> Models;

        public String getSyncTime() {
            return SyncTime;
        }

        public List<ModelsBean> getModels() {
            return Models;
        }

        public void setSyncTime(String SyncTime) {
            this.SyncTime = SyncTime;
        }

        public void setModels(List<ModelsBean> Models) {
            this.Models = Models;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "SyncTime='" + SyncTime + '\'' +
                    ", Models=" + Models +
                    '}';
        }

        /**
         * One measurement record from the list; each field maps to the JSON key of the same name.
         */
        public static class ModelsBean {

            private String Uuid;
            /**
             * Timestamps stay as raw strings in whatever format the server sends.
             */
            private String MeasureStartDateTime;
            private String MeasureEndDateTime;
            private String LogDateTime;
            private String Series;
            /**
             * int fields default to 0 when their key is missing, which cannot be told apart from a
             * real 0.
             */
            private int DelState;
            private int SamplingRate;
            private String DeviceId;
            private String DeviceName;
            /**
             * Id and UserId are Java ints, so a JSON number beyond the int range makes Gson fail
             * the whole parse.
             */
            private int Id;
            private int UserId;
            private String LinkId;
            private String LastUpdateTime;

            public String getUuid() {
                return Uuid;
            }

            public String getMeasureStartDateTime() {
                return MeasureStartDateTime;
            }

            public String getMeasureEndDateTime() {
                return MeasureEndDateTime;
            }

            public String getLogDateTime() {
                return LogDateTime;
            }

            public String getSeries() {
                return Series;
            }

            public int getDelState() {
                return DelState;
            }

            public int getSamplingRate() {
                return SamplingRate;
            }

            public String getDeviceId() {
                return DeviceId;
            }

            public String getDeviceName() {
                return DeviceName;
            }

            public int getId() {
                return Id;
            }

            public int getUserId() {
                return UserId;
            }

            public String getLinkId() {
                return LinkId;
            }

            public String getLastUpdateTime() {
                return LastUpdateTime;
            }

            public void setUuid(String Uuid) {
                this.Uuid = Uuid;
            }

            public void setMeasureStartDateTime(String MeasureStartDateTime) {
                this.MeasureStartDateTime = MeasureStartDateTime;
            }

            public void setMeasureEndDateTime(String MeasureEndDateTime) {
                this.MeasureEndDateTime = MeasureEndDateTime;
            }

            public void setLogDateTime(String LogDateTime) {
                this.LogDateTime = LogDateTime;
            }

            public void setSeries(String Series) {
                this.Series = Series;
            }

            public void setDelState(int DelState) {
                this.DelState = DelState;
            }

            public void setSamplingRate(int SamplingRate) {
                this.SamplingRate = SamplingRate;
            }

            public void setDeviceId(String DeviceId) {
                this.DeviceId = DeviceId;
            }

            public void setDeviceName(String DeviceName) {
                this.DeviceName = DeviceName;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public void setLinkId(String LinkId) {
                this.LinkId = LinkId;
            }

            public void setLastUpdateTime(String LastUpdateTime) {
                this.LastUpdateTime = LastUpdateTime;
            }

            @Override
            public String toString() {
                // Used for logging; null strings print as 'null' inside the quotes.
                return "ModelsBean{" +
                        "Uuid='" + Uuid + '\'' +
                        ", MeasureStartDateTime='" + MeasureStartDateTime + '\'' +
                        ", MeasureEndDateTime='" + MeasureEndDateTime + '\'' +
                        ", LogDateTime='" + LogDateTime + '\'' +
                        ", Series='" + Series + '\'' +
                        ", DelState=" + DelState +
                        ", SamplingRate=" + SamplingRate +
                        ", DeviceId='" + DeviceId + '\'' +
                        ", DeviceName='" + DeviceName + '\'' +
                        ", Id=" + Id +
                        ", UserId=" + UserId +
                        ", LinkId='" + LinkId + '\'' +
                        ", LastUpdateTime='" + LastUpdateTime + '\'' +
                        '}';
            }
        }
    }
}
