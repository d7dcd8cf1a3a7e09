package com.belsavex.ichoicespo2.entity;

public class RealTimeOX {
    private int ox;
    private double pi;
    private int pr;

    /**
     * Leaves ox, pr and pi at zero.
     */
    public RealTimeOX() {
    }

    /**
     * Argument order is ox, pr, pi; ox and pr are both ints, so swapping them still compiles.
     */
    public RealTimeOX(int i, int i2, double d) {
        this.ox = i;
        this.pr = i2;
        this.pi = d;
    }

    public int getOx() {
        return this.ox;
    }

    public double getPi() {
        return this.pi;
    }

    public int getPr() {
        return this.pr;
    }

    public void setOx(int i) {
        this.ox = i;
    }

    public void setPi(double d) {
        this.pi = d;
    }

    public void setPr(int i) {
        this.pr = i;
    }

    public String toString() {
        return "RealTimeOX{ox=" + this.ox + ", pr=" + this.pr + ", pi=" + this.pi + '}';
    }
}
