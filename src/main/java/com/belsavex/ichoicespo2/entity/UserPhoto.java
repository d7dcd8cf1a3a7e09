/*
 * Holds a code, a message and photo data giving three sized photo strings plus an extension, each
 * behind a getter and setter, with toString on both levels.
 */
package com.belsavex.ichoicespo2.entity;

public class UserPhoto {
    private static final String TAG = "UserPhoto";
    private int Code;
    private DataBean Data;
    private String Message;

    /**
     * Static, so it can be created without a UserPhoto instance; every field is null until set.
     */
    public static class DataBean {
        private String Photo100x100;
        private String Photo200x200;
        private String Photo500x400;
        private String PhotoExtension;

        public String getPhoto100x100() {
            return this.Photo100x100;
        }

        public String getPhoto200x200() {
            return this.Photo200x200;
        }

        public String getPhoto500x400() {
            return this.Photo500x400;
        }

        public String getPhotoExtension() {
            return this.PhotoExtension;
        }

        public void setPhoto100x100(String photo100x100) {
            this.Photo100x100 = photo100x100;
        }

        public void setPhoto200x200(String photo200x200) {
            this.Photo200x200 = photo200x200;
        }

        public void setPhoto500x400(String photo500x400) {
            this.Photo500x400 = photo500x400;
        }

        public void setPhotoExtension(String photoExtension) {
            this.PhotoExtension = photoExtension;
        }

        /**
         * Labels itself Data and lists PhotoExtension first, then the sizes from smallest to
         * largest.
         */
        public String toString() {
            return "Data{PhotoExtension='" + this.PhotoExtension + '\'' + ", Photo100x100='" + this.Photo100x100 + '\'' + ", Photo200x200='" + this.Photo200x200 + '\'' + ", Photo500x400='" + this.Photo500x400 + '\'' + '}';
        }
    }

    /**
     * Returns 0 until setCode runs.
     */
    public int getCode() {
        return this.Code;
    }

    public DataBean getData() {
        return this.Data;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    /**
     * Stores the reference as given; later changes to that DataBean show through getData.
     */
    public void setData(DataBean dataBean) {
        this.Data = dataBean;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     * Nests the data's toString under the key data, or prints data=null when no data is set.
     */
    public String toString() {
        return "UserPhoto{Code=" + this.Code + ", Message='" + this.Message + '\'' + ", data=" + this.Data + '}';
    }
}
