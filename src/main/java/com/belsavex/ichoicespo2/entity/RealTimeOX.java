/*
 * Holds one live oxygen, pulse-rate and PI sample behind getters and setters.
 */
package com.belsavex.ichoicespo2.entity;

public class RealTimeOX {
    private int ox;
    private double pi;
    private int pr;

    /**
     * Leaves all three values at zero.
     */
    public RealTimeOX() {
    }

    /**
     * Order is ox, pr, pi: new RealTimeOX(98, 72, 1.5) prints RealTimeOX{ox=98, pr=72, pi=1.5}.
     */
    public RealTimeOX(int ox, int pr, double pi) {
        this.ox = ox;
        this.pr = pr;
        this.pi = pi;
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

    public void setOx(int ox) {
        this.ox = ox;
    }

    public void setPi(double pi) {
        this.pi = pi;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public String toString() {
        return "RealTimeOX{ox=" + this.ox + ", pr=" + this.pr + ", pi=" + this.pi + '}';
    }
}
