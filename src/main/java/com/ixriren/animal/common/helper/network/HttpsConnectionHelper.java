/*
 * HTTPS variant of the helper, identical in shape to the HTTP one but casting the shared
 * urlConnection to HttpsURLConnection in every hook. The factory picks it only for the "https"
 * protocol, so the cast matches the connection that URL.openConnection returned. Method setting,
 * status reads and disconnect are passed straight through.
 */
package com.ixriren.animal.common.helper.network;

import java.io.IOException;
import java.net.ProtocolException;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnectionHelper extends AbstractConnectionHelper {

    /**
     * 생성자
     */
    HttpsConnectionHelper() {
        super();
    }

    @Override
    protected void setRequestParam(final String method) throws ProtocolException {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
        httpsURLConnection.setRequestMethod(method);
    }

    /**
     * Any exception from the cast or the disconnect is printed and ignored, so callers in finally
     * blocks never see it.
     */
    @Override
    public void disconnect() {
        try {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            httpsURLConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getResponseCode() throws IOException {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
        return httpsURLConnection.getResponseCode();
    }

    @Override
    protected String getResponseMessage() throws IOException {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
        return httpsURLConnection.getResponseMessage();
    }

    /**
     * The dataSize value is not used; 0 selects the platform's default chunk size.
     */
    @Override
    protected void setChunkedMode(final int dataSize) {
        ((HttpsURLConnection) urlConnection).setChunkedStreamingMode(0);
    }
}
