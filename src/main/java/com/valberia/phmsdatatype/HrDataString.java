/*
 * Text counterpart of HrData: both the heart-rate value and its conclusion are strings, each empty
 * until set.
 */
package com.valberia.phmsdatatype;

public class HrDataString {

    private String vaule = "";// 心率值
    private String conclusion = "";// 结论

    public HrDataString() {
    }

    /**
     * Assigns both strings as given; the value text is never parsed here.
     */
    public HrDataString(String vaule, String conclusion) {
        this.vaule = vaule;
        this.conclusion = conclusion;
    }

    public String getVaule() {
        return vaule;
    }

    public void setVaule(String vaule) {
        this.vaule = vaule;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }


}
