/*
 * Holds one reading's style, date, oxygen, pulse and PI values in public fields.
 */
package com.belsavex.ichoicespo2.entity;

public class ItemOxLog {
    public static final String DATA = "data";
    public static final String DATE = "date";
    public String date;
    public double PI;
    public int ox;
    public int pul;
    public String style;

    /**
     * Arguments run style, date, ox, pul, pi; PI comes last.
     */
    public ItemOxLog(String style, String date, int ox, int pul, double pi) {
        this.style = style;
        this.date = date;
        this.ox = ox;
        this.pul = pul;
        this.PI = pi;
    }
}
