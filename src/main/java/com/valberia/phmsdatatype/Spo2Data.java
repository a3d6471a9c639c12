/*
 * Mutable holder for a blood-oxygen value and a pulse-rate value, both doubles starting at 0.0.
 */
package com.valberia.phmsdatatype;

/**
 * 血氧数据
 */

public class Spo2Data {

    private double spo2 = 0.00d;    // 血氧值
    private double pr = 0.00d;    // 脉率值

    public Spo2Data() {
    }

    /**
     * Stores both values as given in the order spo2, pr; neither is range-checked.
     */
    public Spo2Data(double spo2, double pr) {
        this.spo2 = spo2;
        this.pr = pr;
    }

    public double getSpo2() {
        return spo2;
    }

    public void setSpo2(double spo2) {
        this.spo2 = spo2;
    }

    public double getPr() {
        return pr;
    }

    public void setPr(double pr) {
        this.pr = pr;
    }
}
