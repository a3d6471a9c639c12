/*
 * Mutable holder for three pressure values, each defaulting to 0.0.
 */
package com.valberia.phmsdatatype;

/**
 * 血压数据
 */

public class BpData {

    private double sys = 0.00d;    //收缩压
    private double mean = 0.00d;    //平均压
    private double dia = 0.00d;    //舒张压

    public BpData() {
    }

    /**
     * Goes through the setters instead of direct assignment, so a subclass that overrides a setter
     * also sees these calls during construction.
     */
    public BpData(double sys, double mean, double dia) {
        setSys(sys);
        setMean(mean);
        setDia(dia);
    }

    public double getSys() {
        return sys;
    }

    public void setSys(double sys) {
        this.sys = sys;
    }

    public double getMean() {
        return mean;
    }

    public void setMean(double mean) {
        this.mean = mean;
    }

    public double getDia() {
        return dia;
    }

    public void setDia(double dia) {
        this.dia = dia;
    }
}
