/*
 * Loads the native library "xyz" when the class first initializes and exposes a native method
 * returning a string array. initAuthKeys calls it with "normal".
 */
package com.valraro.patientapp.util;

public class KeysHandler {
    static {
        System.loadLibrary("xyz");
    }

    public native String[] getAuthKeys(String key);

    public static String[] initAuthKeys()
    {
        return new KeysHandler().getAuthKeys("normal");

    }
}
