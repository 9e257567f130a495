/*
 * Contract for one network exchange: a POST of JSON returned as text or bytes, a GET as text, a
 * file download with listener callbacks, disconnection, and reading or storing the shared cookie.
 */
package com.ixriren.animal.common.helper.network;

import java.io.IOException;

public interface ConnectionHelper {

    String requestData(final String json) throws IOException;

    byte[] requestByte(final String json) throws IOException;

    String requestData() throws IOException;

    void disconnect();

    FileHolder requestFile(String path, String storageKey, String fileName, FileDownloadListener listener) throws IOException;

    String getConnectCookie();

    void setConnectCookie(String cookie);
}
