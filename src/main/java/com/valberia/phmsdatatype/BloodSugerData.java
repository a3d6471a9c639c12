/*
 * Mutable holder pairing a numeric blood-sugar reading with a text flag; the no-argument form
 * starts at 0.0 and an empty string.
 */
package com.valberia.phmsdatatype;

/**
 * 血糖数据
 */

public class BloodSugerData {

    private double bloodsuger = 0.00d;    // 血糖值
    private String flag = "";    // 标记

    public BloodSugerData(){}

    /**
     * Stores both arguments as given, so a null flag is kept.
     */
    public BloodSugerData(double bloodsuger, String flag) {
        this.bloodsuger = bloodsuger;
        this.flag = flag;
    }

    public double getBloodsuger() {
        return bloodsuger;
    }

    public void setBloodsuger(double bloodsuger) {
        this.bloodsuger = bloodsuger;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
