/*
 * Plain HTTP variant of the helper, in which every hook casts the shared urlConnection to
 * HttpURLConnection. The cast throws ClassCastException if init was given a URL whose connection
 * is not HTTP-based. Setting the request method, reading the status code and message, and
 * disconnecting all go straight to that class.
 */
package com.ixriren.animal.common.helper.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class HttpConnectionHelper extends AbstractConnectionHelper {

    /**
     * 생성자
     */
    HttpConnectionHelper() {
        super();
    }

    @Override
    protected void setRequestParam(final String method) throws ProtocolException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
        httpURLConnection.setRequestMethod(method);
    }

    /**
     * Exceptions are printed and swallowed so that disconnect can run safely from finally blocks.
     */
    @Override
    public void disconnect() {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            httpURLConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getResponseCode() throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
        return httpURLConnection.getResponseCode();
    }

    @Override
    protected String getResponseMessage() throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
        return httpURLConnection.getResponseMessage();
    }

    /**
     * The dataSize argument is ignored; 0 asks HttpURLConnection for its default chunk length.
     */
    @Override
    protected void setChunkedMode(final int dataSize) {
        ((HttpURLConnection) urlConnection).setChunkedStreamingMode(0);
    }
}
