/*
 * Declares a public type with only a no-argument constructor and no fields.
 */
package com.valberia.phmsdatatype;

/**
 * 血压数据(String)
 */

public class BpDataString {

    public BpDataString() {
    }
}
