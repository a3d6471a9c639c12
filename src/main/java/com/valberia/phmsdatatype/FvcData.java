/*
 * Mutable holder for seven lung-function readings as doubles, all 0.0 by default. Getters and
 * setters read and write each field directly with no derivation between them, so fev1Rate is
 * stored as supplied, not computed from fev1 and fvc.
 */
package com.valberia.phmsdatatype;

/**
 * 肺数据
 */

public class FvcData {

    private double fvc = 0.00d;    // 用力肺活量
    private double fev1 = 0.00d;    // 一秒钟肺活量
    private double pef = 0.00d;    // 呼气末峰流量
    private double fev1Rate = 0.00d;    // 一秒钟率
    private double fef25 = 0.00d;    // 25位置流速
    private double fef2575 = 0.00d;    // 25~75%流速
    private double fef75 = 0.00d;    // 75位置流速

    public FvcData() {
    }

    /**
     * Parameter order is fvc, fev1, pef, fev1Rate, fef25, fef2575, fef75, with the mid-range flow
     * sixth, while the accessors below list fef75 before fef2575; all seven are doubles, so a
     * misplaced argument is not caught.
     */
    public FvcData(double fvc, double fev1, double pef, double fev1Rate, double fef25,
                   double fef2575, double fef75) {
        this.fvc = fvc;
        this.fev1 = fev1;
        this.pef = pef;
        this.fev1Rate = fev1Rate;
        this.fef25 = fef25;
        this.fef2575 = fef2575;
        this.fef75 = fef75;
    }

    public double getFvc() {
        return fvc;
    }

    public void setFvc(double fvc) {
        this.fvc = fvc;
    }

    public double getFev1() {
        return fev1;
    }

    public void setFev1(double fev1) {
        this.fev1 = fev1;
    }

    public double getPef() {
        return pef;
    }

    public void setPef(double pef) {
        this.pef = pef;
    }

    public double getFev1Rate() {
        return fev1Rate;
    }

    public void setFev1Rate(double fev1Rate) {
        this.fev1Rate = fev1Rate;
    }

    public double getFef25() {
        return fef25;
    }

    public void setFef25(double fef25) {
        this.fef25 = fef25;
    }

    public double getFef75() {
        return fef75;
    }

    public void setFef75(double fef75) {
        this.fef75 = fef75;
    }

    public double getFef2575() {
        return fef2575;
    }

    public void setFef2575(double fef2575) {
        this.fef2575 = fef2575;
    }
}
