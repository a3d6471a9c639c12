/*
 * Text form of the blood-sugar record: the reading and its flag are both kept as strings,
 * defaulting to empty.
 */
package com.valberia.phmsdatatype;

public class BloodSugerDataString {
    private String bloodsuger = "";// 血糖值
    private String flag = "";// 标志

    public BloodSugerDataString() {
    }

    /**
     * Assigns both values unchecked; nothing here parses or validates the reading text.
     */
    public BloodSugerDataString(String bloodsuger, String flag) {
        this.bloodsuger = bloodsuger;
        this.flag = flag;
    }

    public String getBloodsuger() {
        return bloodsuger;
    }

    public void setBloodsuger(String bloodsuger) {
        this.bloodsuger = bloodsuger;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
