/*
 * Declares a public type holding no fields, with only an empty constructor.
 */
package com.valberia.phmsdatatype;

/**
 * 计步数据
 */

public class PedometerData {

    public PedometerData() {
    }
}
