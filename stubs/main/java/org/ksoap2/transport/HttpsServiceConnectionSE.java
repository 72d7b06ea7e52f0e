/*
 * Stand-in for ksoap2-android's HttpsServiceConnectionSE (the library is served by no registry
 * here). Small replacement written from NexxusClient's calls: the HTTPS connection that
 * HttpsTransportSE posts through; the socket factory set on it is the one the call's TLS uses.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpsServiceConnectionSE implements ServiceConnection {

    final HttpsURLConnection connection;

    HttpsServiceConnectionSE(URL url) throws IOException {
        connection = (HttpsURLConnection) url.openConnection();
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        connection.setSSLSocketFactory(factory);
    }
}
