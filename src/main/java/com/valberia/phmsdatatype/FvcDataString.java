/*
 * Text counterpart of FvcData holding the same seven lung-function readings as strings, each empty
 * by default; nothing in this class converts between the two.
 */
package com.valberia.phmsdatatype;

public class FvcDataString {
    private String fvc = "";//用力肺活量
    private String fev1 = "";//一秒钟肺活量
    private String pef = "";//呼气末峰流量
    private String fev1Rate = "";//一秒钟率

    private String fef25 = "";//25位置流速
    private String fef2575 = "";        // 25~75%流速
    private String fef75 = "";//75位置流速

    public FvcDataString() {
    }

    /**
     * Expects the same argument order as FvcData: fvc, fev1, pef, fev1Rate, fef25, fef2575, fef75.
     * Every parameter is a String, so a swapped argument compiles and is stored as given without
     * parsing.
     */
    public FvcDataString(String fvc, String fev1, String pef, String fev1Rate, String fef25,
                         String fef2575, String fef75) {
        this.fvc = fvc;
        this.fev1 = fev1;
        this.pef = pef;
        this.fev1Rate = fev1Rate;
        this.fef25 = fef25;
        this.fef2575 = fef2575;
        this.fef75 = fef75;

    }

    public String getFvc() {
        return fvc;
    }

    public void setFvc(String fvc) {
        this.fvc = fvc;
    }

    public String getFev1() {
        return fev1;
    }

    public void setFev1(String fev1) {
        this.fev1 = fev1;
    }

    public String getPef() {
        return pef;
    }

    public void setPef(String pef) {
        this.pef = pef;
    }

    public String getFev1Rate() {
        return fev1Rate;
    }

    public void setFev1Rate(String fev1Rate) {
        this.fev1Rate = fev1Rate;
    }

    public String getFef25() {
        return fef25;
    }

    public void setFef25(String fef25) {
        this.fef25 = fef25;
    }

    /**
     * Accessors for fef75 come before fef2575 here, while the fields and constructor place fef2575
     * between the other two flows.
     */
    public String getFef75() {
        return fef75;
    }

    public void setFef75(String fef75) {
        this.fef75 = fef75;
    }

    public String getFef2575() {
        return fef2575;
    }

    public void setFef2575(String fef2575) {
        this.fef2575 = fef2575;
    }


}
