/*
 * Holds the reply envelope of the oxygen-level upload. It has the same Code and Message pair as
 * the download reply, but Data is a plain string rather than an object.
 */
package com.belsavex.ichoicespo2.server.retrofit_dto;

public class UpLoadRealTimeDataResponse {

    private int Code;
    private String Message;
    /**
     * If the server sends an object here instead of text, Gson fails the whole parse.
     */
    private String Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getData() {
        return Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "UpLoadRealTimeDataResponse{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data='" + Data + '\'' +
                '}';
    }
}
