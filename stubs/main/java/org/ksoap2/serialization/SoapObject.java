/*
 * Stand-in for ksoap2-android's SoapObject (the library is served by no registry here).
 * Small replacement written from NexxusClient's calls: a named element holding named
 * properties in order, each a String (text element) or a nested SoapObject.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String mNamespace;
    private final String mName;
    private final List<String> mPropertyNamespaces = new ArrayList<>();
    private final List<String> mPropertyNames = new ArrayList<>();
    private final List<Object> mPropertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public SoapObject addProperty(String namespace, String name, Object value) {
        mPropertyNamespaces.add(namespace);
        mPropertyNames.add(name);
        mPropertyValues.add(value);
        return this;
    }

    public String getPropertyNamespace(int index) {
        return mPropertyNamespaces.get(index);
    }

    public String getPropertyName(int index) {
        return mPropertyNames.get(index);
    }

    public Object getProperty(int index) {
        return mPropertyValues.get(index);
    }

    public Object getProperty(String name) {
        int index = mPropertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return mPropertyValues.get(index);
    }

    public String getPropertyAsString(int index) {
        return String.valueOf(getProperty(index));
    }

    public String getPropertyAsString(String name) {
        return String.valueOf(getProperty(name));
    }

    public int getPropertyCount() {
        return mPropertyValues.size();
    }
}
