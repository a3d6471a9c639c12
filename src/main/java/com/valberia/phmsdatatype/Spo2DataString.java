/*
 * Declares a public type that keeps no state and has only an empty constructor.
 */
package com.valberia.phmsdatatype;

/**
 * 血氧数据(String)
 */

public class Spo2DataString {

    public Spo2DataString() {
    }
}
