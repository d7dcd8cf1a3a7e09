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
     * Argument order is style, date, ox, pul, PI; the two ints can be swapped without a compile
     * error.
     */
    public ItemOxLog(String str, String str2, int i, int i2, double d) {
        this.style = str;
        this.date = str2;
        this.ox = i;
        this.pul = i2;
        this.PI = d;
    }
}
