/*
 * Subclasses receive progress as two doubles, currBufSize and bufferTotal, through one abstract
 * method.
 */
package com.valberia.phmsnet;

public abstract class NetDataProgressCallback {
    public abstract void onProgressAndSpeed(double currBufSize,
                                            double bufferTotal);
}
