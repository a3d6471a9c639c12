/*
 * Mutable holder pairing a numeric heart-rate value with a conclusion text, defaulting to 0.0 and
 * an empty string.
 */
package com.valberia.phmsdatatype;

/**
 * 心率数据
 */

public class HrData {

    private double vaule = 0.00d;    // 心率值
    private String conclusion = "";    // 结论

    public HrData() {
    }

    /**
     * Stores both arguments directly, with no range check on the value and no null check on the
     * conclusion.
     */
    public HrData(double vaule, String conclusion) {
        this.vaule = vaule;
        this.conclusion = conclusion;
    }

    public double getVaule() {
        return vaule;
    }

    public void setVaule(double vaule) {
        this.vaule = vaule;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }
}
