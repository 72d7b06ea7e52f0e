/*
 * Stand-in for ksoap2-android's HttpsTransportSE (the library is served by no registry here).
 * Small replacement written from NexxusClient's calls: the HTTPS transport for a host, port and
 * service path; the address is "https://" + host + ":" + port + file, and the call posts through
 * the HttpsServiceConnectionSE that getServiceConnection returns.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpsTransportSE extends HttpTransportSE {

    private HttpsServiceConnectionSE mConnection;

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }

    public ServiceConnection getServiceConnection() throws IOException {
        if (mConnection == null) {
            mConnection = new HttpsServiceConnectionSE(new URL(mUrl));
        }
        return mConnection;
    }

    @Override
    protected HttpURLConnection openConnection(URL url) throws IOException {
        return ((HttpsServiceConnectionSE) getServiceConnection()).connection;
    }
}
