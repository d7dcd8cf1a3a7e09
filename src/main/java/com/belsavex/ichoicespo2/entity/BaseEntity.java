/*
 * Holds a code, a message and a data object behind getters and setters; toString joins all three.
 */
package com.belsavex.ichoicespo2.entity;

public class BaseEntity {
    private int Code;
    private DataBean Data;
    private String Message;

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

    public void setData(DataBean dataBean) {
        this.Data = dataBean;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String toString() {
        return "BaseEntity{Code=" + this.Code + ", Message='" + this.Message + '\'' + ", Data=" + this.Data + '}';
    }

    /**
     * Empty, so Data prints as the default Object.toString text, or null when unset.
     */
    public static class DataBean {
    }
}
