/*
 * Stand-in for ksoap2-android's HttpsTransportSE (the library is served by no registry here).
 * Small replacement written from NexxusClient's calls: the HTTPS transport for a host, port and
 * service path; the address is "https://" + host + ":" + port + file.
 */
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
