/*
 * Stand-in for ksoap2-android's HttpTransportSE (the library is served by no registry here).
 * Small replacement written from NexxusClient's calls: POSTs the SOAP 1.1 envelope to the URL
 * with the SOAPAction and the given headers, and hands the response body to the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HttpTransportSE {

    /** When true, requestDump and responseDump keep the last exchange. */
    public boolean debug;

    public String requestDump;

    public String responseDump;

    protected final String mUrl;

    protected final int mTimeout;

    public HttpTransportSE(String url, int timeout) {
        mUrl = url;
        mTimeout = timeout;
    }

    /**
     * Returns nothing, whereas ksoap2's call returns the response's HTTP headers as a list.
     */
    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException {
        String request = envelope.toXml();
        byte[] bytes = request.getBytes(StandardCharsets.UTF_8);
        if (debug) {
            requestDump = request;
        }

        HttpURLConnection connection = openConnection(new URL(mUrl));
        connection.setConnectTimeout(mTimeout);
        connection.setReadTimeout(mTimeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        if (headers != null) {
            for (HeaderProperty header : headers) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        connection.setFixedLengthStreamingMode(bytes.length);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String response = in == null ? "" : read(in);
            if (debug) {
                responseDump = response;
            }
            if (status >= 400 && !response.contains("Envelope")) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            envelope.parse(response);
        } finally {
            connection.disconnect();
        }
    }

    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
