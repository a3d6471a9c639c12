package com.valberia.jni;

/***
 * LZMA progress callback
 */
public abstract class LzmaMsg {

    /**
     * Empty by default, so a subclass overrides this only when it wants progress values.
     */
    public void callProgress(int progress) {

    }
}
