/*
 * Builds a ready-to-use helper for a URL string, choosing the HTTPS or HTTP subclass and opening
 * its connection through init. Callers get the ConnectionHelper interface.
 */
package com.ixriren.animal.common.helper.network;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

public class ConnectionHelperFactory {
    protected static final String HTTPS_PROTOCOL = "https";

    /**
     * The java.net.URL protocol is compared with "https"; any other scheme gets
     * HttpConnectionHelper. A malformed string throws MalformedURLException, which is an
     * IOException.
     */
    public static ConnectionHelper createInstacne(String urlString) throws IOException {
        AbstractConnectionHelper instance = null;

        URL url = new URL(urlString);

        if (HTTPS_PROTOCOL.equals(url.getProtocol())) {
            instance = new HttpsConnectionHelper();
        } else {
            instance = new HttpConnectionHelper();
        }

        instance.init(url);

        return instance;
    }

    public static ConnectionHelper createInstacne(String urlString, AsyncTask asyncTask) throws IOException {

        // The cast holds because the one-argument overload only ever builds
        // AbstractConnectionHelper subclasses.
        AbstractConnectionHelper instance = (AbstractConnectionHelper) createInstacne(urlString);

        instance.setAsyncTask(asyncTask);

        return instance;
    }

    private ConnectionHelperFactory() {

    }

}
