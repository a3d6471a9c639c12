/*
 * Mutable holder for three fetal monitoring readings as doubles, each starting at 0.0 when the
 * no-argument constructor is used.
 */
package com.valberia.phmsdatatype;

/**
 * 胎儿数据
 */

public class FetalData {

    private double fetalHeartRate = 0.00d;    // 胎心率
    private double palacePressure = 0.00d;    // 宫压值
    private double quickening = 0.00d;    // 胎动值

    public FetalData() {
    }

    /**
     * Assigns the readings in parameter order heart rate, palace pressure, quickening; all three
     * are doubles, so swapped arguments compile silently and callers must keep this order.
     */
    public FetalData(double fetalHeartRate, double palacePressure, double quickening) {
        this.fetalHeartRate = fetalHeartRate;
        this.palacePressure = palacePressure;
        this.quickening = quickening;
    }

    public double getFetalHeartRate() {
        return fetalHeartRate;
    }

    public void setFetalHeartRate(double fetalHeartRate) {
        this.fetalHeartRate = fetalHeartRate;
    }

    public double getPalacePressure() {
        return palacePressure;
    }

    public void setPalacePressure(double palacePressure) {
        this.palacePressure = palacePressure;
    }

    public double getQuickening() {
        return quickening;
    }

    public void setQuickening(double quickening) {
        this.quickening = quickening;
    }
}
