/*
 * Wraps a URLConnection set up for a chunked multipart/form-data POST to one URI, so
 * MultiPartUploader has one object for opening, streaming, reading the reply and disconnecting.
 * getConnection must come first: setRequestProperty and the stream getters use the opened
 * connection without a null check. The timeout value is read only at the moment a connection is
 * opened.
 */
package com.ixriren.animal.common.helper.network.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class UrlMultipartConnection {

	final int													DEFAULT_TIMEOUT_MILLI					= 60000;
	/** 통신 타임아웃 설정 값 (기 정의되어 있는 값으로 설정, 현재 설정된 시간은 60초) */
	private int													SETTING_TIMEOUT_MILLI					= DEFAULT_TIMEOUT_MILLI;
	
	 /**
	  * Null until getConnection, after which it holds the connection opened most recently.
	  */
	 private URLConnection httpUrlConn = null;
	private URI				 uri		  = null;
	private String 			 boundary	  = null;

	public UrlMultipartConnection(URI uri,String boundary) throws Exception{
		this.uri=uri;
		this.boundary = boundary;
	}

	/**
	 * With get true a new URLConnection is opened every time, replacing the old one without
	 * disconnecting it; with false, one is opened only if none exists. It returns this so that
	 * calls can chain.
	 */
	public UrlMultipartConnection getConnection(boolean get) throws Exception {

		if (httpUrlConn == null || get) {
			httpUrlConn=getMultipartURLConnection(uri,boundary);
		}

		return this;
	}

	/**
	 * openConnection only creates the object, and nothing is sent until a stream is requested.
	 * Chunked streaming with 0 uses the default chunk size and sends the body as it is written,
	 * without buffering all of it or declaring a Content-Length. The connect and read timeouts
	 * both take the current setting.
	 */
	public URLConnection getMultipartURLConnection(URI u,String boundary) throws Exception {

	    URL connectURL = u.toURL();
	    URLConnection conn =  connectURL.openConnection();

	    conn.setDoInput(true);
	    conn.setDoOutput(true);
		conn.setConnectTimeout(SETTING_TIMEOUT_MILLI);
		conn.setReadTimeout(SETTING_TIMEOUT_MILLI);
		conn.setUseCaches(false);

		if (conn instanceof HttpsURLConnection) {
			HttpsURLConnection hsUrl = (HttpsURLConnection) conn;
			hsUrl.setRequestMethod("POST");
			hsUrl.setChunkedStreamingMode(0);
		} else if (conn instanceof HttpURLConnection) {
			HttpURLConnection huc = (HttpURLConnection) conn;
			huc.setRequestMethod("POST");
			huc.setChunkedStreamingMode(0);
		}

		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Connection", "Keep-Alive");
		// This boundary must match the one written between the parts of the body.
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

		return conn;

	}
	/**
	 * Affects only connections opened after this call.
	 */
	public void setTimeoutValue(int millisecond){
		SETTING_TIMEOUT_MILLI = millisecond;
	}

    public void disconnect() {
        if (httpUrlConn != null) {

            if (httpUrlConn instanceof HttpsURLConnection) {
            	((HttpsURLConnection) httpUrlConn).disconnect();
            } else if (httpUrlConn instanceof HttpURLConnection) {
            	((HttpURLConnection) httpUrlConn).disconnect();
            }
        }
    }

	public void setRequestProperty(String key, String value) {
		httpUrlConn.setRequestProperty(key, value);
	}


	public OutputStream getOutputStream() throws IOException {
		return httpUrlConn.getOutputStream();
	}

	public InputStream getInputStream() throws IOException {
		return httpUrlConn.getInputStream();
	}

    /**
     * Returns -1 before getConnection or when the connection is not HTTP; the first call waits for
     * the server's reply.
     */
    public int getResponseCode() throws IOException {

        if (httpUrlConn != null) {

            if (httpUrlConn instanceof HttpsURLConnection) {
            	return ((HttpsURLConnection) httpUrlConn).getResponseCode();
            } else if (httpUrlConn instanceof HttpURLConnection) {
            	return ((HttpURLConnection) httpUrlConn).getResponseCode();
            }

        }

        return -1;
    }

    public String getResponseMessage() throws IOException {

        if (httpUrlConn != null) {

            if (httpUrlConn instanceof HttpsURLConnection) {
            	return ((HttpsURLConnection) httpUrlConn).getResponseMessage();
            } else if (httpUrlConn instanceof HttpURLConnection) {
            	return ((HttpURLConnection) httpUrlConn).getResponseMessage();
            }
        }

        return null;
    }
}
