/*
 * Declares a public type that has no state and only an empty public constructor.
 */
package com.valberia.phmsdatatype;

/**
 * 健康知识
 */

public class HealthyKnowledge {

    public HealthyKnowledge() {
    }
}
