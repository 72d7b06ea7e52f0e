/*
 * Stand-in for ksoap2-android's HeaderProperty (the library is served by no registry here).
 * Small replacement written from NexxusClient's calls: one extra HTTP request header.
 */
package org.ksoap2;

public class HeaderProperty {

    private final String mKey;
    private final String mValue;

    public HeaderProperty(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
