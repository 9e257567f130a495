/*
 * Runs one HTTP or HTTPS exchange over a single URLConnection that init opens, so init must be
 * called before anything else; the subclasses supply the method, status and disconnect calls. Each
 * request method sets timeouts and the shared cookie from CommonConstant, then checks for
 * cancellation under the instance lock before connecting. POST bodies are sent before readData or
 * readByte collects the reply. requestFile streams the reply to a temporary file and then moves it
 * into place. The read paths and requestFile disconnect in finally, so after a request completes
 * the helper is not reused.
 */
package com.ixriren.animal.common.helper.network;

import android.os.AsyncTask;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.constant.CommonConstant;
import com.ixriren.animal.common.utils.FileUtils;
import com.ixriren.animal.common.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.HttpResponseException;

public abstract class AbstractConnectionHelper implements ConnectionHelper {
    /**
     * Both timeouts are in milliseconds: 5000 is five seconds to connect, and 1000 * 60 is sixty
     * seconds for each read.
     */
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 1000 * 60;
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";

    /**
     * Tag passed to Loger; it is not final, so a subclass may change it.
     */
    protected String TAG = "AbstractConnectionHelper";

    /**
     * Stays null until init runs, and every request method dereferences it.
     */
    protected URLConnection urlConnection;

    /**
     * Optional; when it is set, its isCancelled() is polled together with the instance's own flag.
     */
    private AsyncTask<?, ?, ?> asyncTask = null;

    /**
     * Read and written only inside synchronized (this). Nothing resets it, so after cancel every
     * later request returns null.
     */
    private boolean isCancelled = false;

    /**
     * Only opens the connection object; no network traffic happens until connect().
     */
    void init(final URL urlParam) throws IOException {
        urlConnection = urlParam.openConnection();
    }

    void setAsyncTask(final AsyncTask<?, ?, ?> asyncTask) {
        this.asyncTask = asyncTask;
    }

    /**
     * Must run before connect(), because HttpURLConnection rejects a method change once connected.
     */
    public void setConnectionParam(final String method) throws ProtocolException {
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
        urlConnection.setReadTimeout(READ_TIMEOUT);
        setRequestParam(method);
    }

    /**
     * Sends json as a POST body and returns the UTF-8 reply. It returns null if cancelled before
     * connecting or while reading, and readData throws HttpResponseException for any status other
     * than 200.
     */
    @Override
    public String requestData(final String json) throws IOException {
        Loger.d(TAG, "HTTP_METHOD_POST connected");
        setConnectionParam(HTTP_METHOD_POST);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);

        // Content-Length counts encoded bytes, not characters: "é" is one char but two UTF-8
        // bytes.
        byte[] data = json.getBytes("utf-8");
        urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
        urlConnection.setRequestProperty("content-type", "application/json; charset=utf-8");

        String cookie = CommonConstant.getDefaultCookie();
        Loger.d(TAG, "requestData(String json) : " + (cookie != null ? "***" : null));
        // A null or empty shared cookie sends no Cookie header.
        if (cookie != null && cookie.length() > 0) {
            urlConnection.setRequestProperty("Cookie", cookie);
        }

        // Last cancellation check before network I/O; a cancelled request returns null rather than
        // throwing.
        synchronized (this) {
            if (isCancelled || (asyncTask != null && asyncTask.isCancelled())) {
                return null;
            }
        }

        urlConnection.connect();
        Loger.d(TAG, urlConnection.getURL().toString() + " connected");

        OutputStream out = null;
        try {
            out = urlConnection.getOutputStream();
            out.write(data);
            out.flush();

            // readData runs while the output stream is still open; the finally block closes it
            // only after the reply has been read.
            return readData();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same POST flow as requestData(String), except that the reply comes back as raw bytes from
     * readByte.
     */
    @Override
    public byte[] requestByte(final String json) throws IOException {
        Loger.d(TAG, "HTTP_METHOD_POST connected");
        setConnectionParam(HTTP_METHOD_POST);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);

        byte[] data = json.getBytes("utf-8");
        urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
        urlConnection.setRequestProperty("content-type", "application/json; charset=utf-8");

        String cookie = CommonConstant.getDefaultCookie();
        Loger.d(TAG, "requestByte(String json) : " + (cookie != null ? "***" : null));
        if (cookie != null && cookie.length() > 0) {
            urlConnection.setRequestProperty("Cookie", cookie);
        }
        synchronized (this) {
            if (isCancelled || (asyncTask != null && asyncTask.isCancelled())) {
                return null;
            }
        }

        urlConnection.connect();
        Loger.d(TAG, urlConnection.getURL().toString() + " connected");

        OutputStream out = null;
        try {
            out = urlConnection.getOutputStream();
            out.write(data);
            out.flush();
            return readByte();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Plain GET with no body; the Cookie header is set before setConnectionParam, which works
     * because both happen before connect().
     */
    @Override
    public String requestData() throws IOException {
        Loger.d(TAG, "HTTP_METHOD_GET connected");

        String cookie = CommonConstant.getDefaultCookie();
        Loger.d(TAG, "requestData() : " + (cookie != null ? "***" : null));
        if (cookie != null && cookie.length() > 0) {
            urlConnection.setRequestProperty("Cookie", cookie);
        }

        setConnectionParam(HTTP_METHOD_GET);
        urlConnection.setDoInput(true);

        synchronized (this) {
            if (isCancelled || (asyncTask != null && asyncTask.isCancelled())) {
                return null;
            }
        }

        urlConnection.connect();
        Loger.d(TAG, urlConnection.getURL().toString() + " connected");

        return readData();
    }

    @Override
    public abstract void disconnect();

    /**
     * Only raises the flag; a read that is already blocked is not interrupted, and the loops
     * notice it at the next chunk boundary.
     */
    public void cancel() {
        synchronized (this) {
            isCancelled = true;
        }
    }

    /**
     * Downloads the reply into path/fileName and reports progress through listener. Listener
     * errors are followed by the exception being rethrown, while a cancellation returns null after
     * onCancel.
     */
    @Override
    public FileHolder requestFile(String path, String storageKey, String fileName, FileDownloadListener listener) throws IOException {
        Loger.d(TAG, "HTTP_METHOD_GET connected");

        setConnectionParam(HTTP_METHOD_GET);
        urlConnection.setDoInput(true);

        String cookie = CommonConstant.getDefaultCookie();
        if (cookie != null && cookie.length() > 0) {
            urlConnection.setRequestProperty("Cookie", cookie);
        }

        synchronized (this) {
            if (isCancelled || (asyncTask != null && asyncTask.isCancelled())) {
                listener.onCancel(this);
                return null;
            }
        }
        // The SERVICEKEY header is added only when a storage key is given.
        if (storageKey != null) {
            urlConnection.setRequestProperty("SERVICEKEY", storageKey);
        }
        urlConnection.connect();
        Loger.d(TAG, urlConnection.getURL().toString() + " connected");
        // getContentLength() is -1 when the server gives no length, and the progress math below
        // handles that case.
        int totalLength = urlConnection.getContentLength();
        int downloadLength = 0;

        // 폴더 생성 확인
        File file = new File(path);

        // 파일/폴더 새로 생성 확인
        if (!file.exists()) {
            // Creates any missing parent folders of the target directory.
            file.mkdirs();
        }

        // 사용가능한 저장공간 획득
        long availableDataMemorySize = SystemUtils.getAvailablePathMemorySize(file);
        Loger.d(TAG, "availableDataMemorySize=" + availableDataMemorySize);
        // 공간이 부족한 경우
        if (totalLength >= availableDataMemorySize) {
            IOException e = new IOException("not enough storage");
            listener.onError(this, e);
            disconnect();
            throw e;
        }

        String fileExt = null;
        // "a.jpg" gives index 1 and ".jpg"; ".hidden" gives index 0 and "archive" gives -1, and
        // both fall back to ".tmp".
        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            fileExt = fileName.substring(index, fileName.length());
        } else {
            fileExt = ".tmp";
        }

        InputStream in = null;
        FileOutputStream out = null;
        // System.nanoTime() keeps temp names apart when several downloads write to the same
        // folder.
        File tempFile = new File(file, "temp_" + System.nanoTime() + fileExt);
        try {
            listener.onStart(this, totalLength);

            in = urlConnection.getInputStream();
            out = new FileOutputStream(tempFile);

            // This check looks only at the instance flag; the loop below also checks the
            // AsyncTask.
            synchronized (this) {
                if (isCancelled) {
                    listener.onCancel(this);
                    tempFile.delete();
                    return null;
                }
            }

            byte[] buf = new byte[10240];
            for (int len; (len = in.read(buf)) != -1; ) {
                synchronized (this) {
                    if (isCancelled || (asyncTask != null && asyncTask.isCancelled())) {
                        listener.onCancel(this);
                        tempFile.delete();
                        return null;
                    }
                }
                // Each chunk is flushed before progress is reported, so the reported length is
                // already handed to the file stream.
                out.write(buf, 0, len);
                out.flush();
                downloadLength += len;

                // For example, 5120 of 10240 bytes gives 50.0, which is reported as 50. An unknown
                // length (-1) reports 0.
                double lValue = totalLength > 0 ? ((double) downloadLength / totalLength) * 100 : 0;
                listener.onProgress(this, totalLength, downloadLength, (int) lValue);
            }
            out.flush();
        } catch (IOException e) {
            listener.onError(this, e);
            throw e;
        } catch (Exception e) {
            IOException ioe = new IOException(e.getMessage());
            listener.onError(this, ioe);
            throw ioe;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }

            // Runs on every exit, including the cancel returns inside the loop.
            disconnect();
        }

        // Any existing target is deleted first so that renameTo can take its name.
        File innerFile = new File(path + File.separator + fileName);

        int fileLength = -1;

        if (innerFile.exists()) {
            innerFile.delete();
        }

        // renameTo can fail, for example across filesystems, so FileUtils.copy is tried next.
        boolean isResult = tempFile.renameTo(innerFile);

        if (!isResult) {
            isResult = FileUtils.copy(tempFile, innerFile.getAbsolutePath());
        }
        // fileLength stays -1 if both moves fail, but onFinish is still called and a FileHolder is
        // still returned with the server's length.
        if (isResult && innerFile.exists()) {
            fileLength = (int) innerFile.length();
        }

        listener.onFinish(this, fileLength, innerFile);

        return new FileHolder(innerFile, totalLength);
    }

    /**
     * Accepts only status 200; any other code, including another 2xx, becomes
     * HttpResponseException. The finally block always disconnects.
     */
    protected String readData() throws IOException {
        InputStream in = null;
        try {
            int responseCode = getResponseCode();
            String responseMessage = getResponseMessage();
            Loger.d(TAG, "HTTP responseCode=" + responseCode + ", HTTP responseMessage=" + responseMessage);

            if (getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();

                ByteArrayOutputStream out = new ByteArrayOutputStream();

                // Catches a cancel that arrived between the status check and the first read.
                synchronized (this) {
                    if (isCancelled) {
                        return null;
                    }
                }

                byte[] buf = new byte[10240];
                for (int len; (len = in.read(buf)) != -1; ) {
                    synchronized (this) {
                        if (isCancelled || (asyncTask != null && asyncTask.isCancelled())) {
                            return null;
                        }
                    }
                    out.write(buf, 0, len);
                }

                // Always decoded as UTF-8, whatever charset the response declares.
                return new String(out.toByteArray(), "utf-8");
            } else {
                throw new HttpResponseException(responseCode, responseMessage);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }

            disconnect();
        }
    }

    /**
     * Same status rule, cancellation points and disconnect as readData, but it returns the raw
     * bytes.
     */
    protected byte[] readByte() throws IOException {
        InputStream in = null;
        try {
            int responseCode = getResponseCode();
            String responseMessage = getResponseMessage();
            Loger.d(TAG, "responseCode=" + responseCode + ", responseMessage=" + responseMessage);
            if (getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();

                ByteArrayOutputStream out = new ByteArrayOutputStream();

                synchronized (this) {
                    if (isCancelled) {
                        return null;
                    }
                }

                byte[] buf = new byte[10240];
                for (int len; (len = in.read(buf)) != -1; ) {
                    synchronized (this) {
                        if (isCancelled || (asyncTask != null && asyncTask.isCancelled())) {
                            return null;
                        }
                    }
                    out.write(buf, 0, len);
                }

                return out.toByteArray();
            } else {
                throw new HttpResponseException(responseCode, responseMessage);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            disconnect();
        }
    }

    /**
     * Copies the response's Set-Cookie value into the process-wide CommonConstant cookie, so every
     * later request from any helper sends it. If no header is present, it returns the cookie
     * stored earlier.
     */
    @Override
    public String getConnectCookie() {
        // For a repeated header, getHeaderField returns only the last value.
        String setCookie = urlConnection.getHeaderField("Set-Cookie");
        if (setCookie != null && setCookie.length() > 0) {
            CommonConstant.setDefaultCookie(setCookie);
        }

        Loger.d(TAG, "--------------------------------------------");
        Loger.d(TAG, "AbstractConnectionHelper.getConnectCookie() call~!!");
        Loger.d(TAG, "setCookie : " + (setCookie != null ? "***" : null));
        Loger.d(TAG, "CommonConstant.getDefaultCookie() : " + (CommonConstant.getDefaultCookie() != null ? "***" : null));
        Loger.d(TAG, "--------------------------------------------");

        return CommonConstant.getDefaultCookie();
    }

    /**
     * A null or empty argument leaves the stored cookie unchanged, so this method cannot clear it.
     */
    @Override
    public void setConnectCookie(String cookie) {
        if (cookie != null && cookie.length() > 0) {
            CommonConstant.setDefaultCookie(cookie);
        }

        Loger.d(TAG, "--------------------------------------------");
        Loger.d(TAG, "AbstractConnectionHelper.setConnectCookie(String cookie) call~!!");
        Loger.d(TAG, "cookie : " + (cookie != null ? "***" : null));
        Loger.d(TAG, "CommonConstant.getDefaultCookie() : " + (CommonConstant.getDefaultCookie() != null ? "***" : null));
        Loger.d(TAG, "--------------------------------------------");
    }

    protected abstract int getResponseCode() throws IOException;

    protected abstract String getResponseMessage() throws IOException;

    /**
     * Called from setConnectionParam with "GET" or "POST".
     */
    protected abstract void setRequestParam(final String method) throws ProtocolException;

    protected abstract void setChunkedMode(final int dataSize);
}
