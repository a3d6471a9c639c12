/*
 * Loads the native Lzma library during class initialisation and declares two native methods
 * returning int.
 */
package com.valberia.jni;

public class SerialPort {

    static {
        System.loadLibrary("Lzma");
    }

    public native int lzmaEn(String srcFile, String desFile, Object msgListener);

    public native int lzmaDe(String desFile, final String srcFile, Object msgListener);
}
