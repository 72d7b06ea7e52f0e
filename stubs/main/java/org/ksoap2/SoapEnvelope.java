/*
 * Stand-in for ksoap2-android's SoapEnvelope (the library is served by no registry here).
 * Small replacement written from NexxusClient's calls: the SOAP version constant and the
 * request object to write; SoapSerializationEnvelope writes and reads the XML.
 */
package org.ksoap2;

public abstract class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    /** Namespace of a SOAP 1.1 envelope. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    protected final int mVersion;

    protected SoapEnvelope(int version) {
        mVersion = version;
    }

    /** The request envelope as XML text. */
    public abstract String toXml();

    /** Reads the response envelope's XML text. */
    public abstract void parse(String xml) throws java.io.IOException;
}
