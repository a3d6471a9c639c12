/*
 * Declares a public type with no members beyond an empty no-argument constructor.
 */
package com.valberia.phmsdatatype;

/**
 * 计步数据(String)
 */

public class PedometerDataString {

    public PedometerDataString() {
    }
}
