/*
 * Text holder with the same three urine fields as UrineData, each empty until assigned.
 */
package com.valberia.phmsdatatype;

/**
 * 尿检数据类
 */

public class UrineDataString {

    private String urineValue = "";     // 尿检值
    private String urineValueAdd = "";  // 尿检值
    private String urineValueNew = "";  // 尿检新值

    public UrineDataString() {
    }

    /**
     * Fills only urineValue from uriValue; the other two fields keep their empty defaults.
     */
    public UrineDataString(String uriValue) {
        this.urineValue = uriValue;
    }

    public String getUrineValue() {
        return urineValue;
    }

    public void setUrineValue(String urineValue) {
        this.urineValue = urineValue;
    }

    public String getUrineValueAdd() {
        return urineValueAdd;
    }

    /**
     * Each setter writes its own field only; no field is derived from another.
     */
    public void setUrineValueAdd(String urineValueAdd) {
        this.urineValueAdd = urineValueAdd;
    }

    public String getUrineValueNew() {
        return urineValueNew;
    }

    public void setUrineValueNew(String urineValueNew) {
        this.urineValueNew = urineValueNew;
    }
}
