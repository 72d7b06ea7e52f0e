/*
 * Stand-in for kobjects' Base64 as shipped with ksoap2-android (served by no registry here).
 * Small replacement written from NexxusClient's call: standard Base64 of a byte array.
 */
package org.kobjects.base64;

public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) {
                b |= (data[i + 1] & 0xff) << 8;
            }
            if (i + 2 < data.length) {
                b |= data[i + 2] & 0xff;
            }
            result.append(ALPHABET[(b >> 18) & 63]).append(ALPHABET[(b >> 12) & 63]);
            result.append(i + 1 < data.length ? ALPHABET[(b >> 6) & 63] : '=');
            result.append(i + 2 < data.length ? ALPHABET[b & 63] : '=');
        }
        return result.toString();
    }
}
