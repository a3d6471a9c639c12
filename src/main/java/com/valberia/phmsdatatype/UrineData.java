/*
 * Mutable holder for three urine result strings, all empty by default.
 */
package com.valberia.phmsdatatype;

/**
 * 尿检
 */

public class UrineData {

    private String urineValue = "";//尿检值

    private String urineValueAdd = "";//尿检值

    private String urineValueNew = "";//尿检新值

    public UrineData() {
    }

    /**
     * Sets only urineValue; urineValueAdd and urineValueNew stay empty until their own setters are
     * called.
     */
    public UrineData(String urineValue ) {
        this.urineValue = urineValue;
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
     * Independent of urineValue: setting one field never updates another.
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
