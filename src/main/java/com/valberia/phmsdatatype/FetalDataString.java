/*
 * String counterpart of FetalData holding the same three readings as text, each defaulting to an
 * empty string rather than null.
 */
package com.valberia.phmsdatatype;

public class FetalDataString {

    private String fetalHeartRate = "";//胎心率
    private String palacePressure = "";//宫压
    private String quickening = "";//胎动值

    public FetalDataString() {
    }

    /**
     * Takes the readings in the same order as FetalData's constructor; all three are Strings, so a
     * misordered call still compiles, and no value is parsed or checked.
     */
    public FetalDataString(String fetalHeartRate, String palacePressure, String quickening) {
        this.fetalHeartRate = fetalHeartRate;
        this.palacePressure = palacePressure;
        this.quickening = quickening;
    }

    public String getFetalHeartRate() {
        return fetalHeartRate;
    }

    public void setFetalHeartRate(String fetalHeartRate) {
        this.fetalHeartRate = fetalHeartRate;
    }

    public String getPalacePressure() {
        return palacePressure;
    }

    public void setPalacePressure(String palacePressure) {
        this.palacePressure = palacePressure;
    }

    public String getQuickening() {
        return quickening;
    }

    public void setQuickening(String quickening) {
        this.quickening = quickening;
    }


}
