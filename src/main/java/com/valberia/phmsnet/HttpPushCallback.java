/*
 * Subclasses receive push outcomes: a success with id and long value, or an int error code.
 */
package com.valberia.phmsnet;

public abstract class HttpPushCallback {
    public abstract void pushSuccessFully(String sMsgId, long nRemSeconds);

    public abstract void pushFail(int nErr);
}
