/*
 * Uploads one or more local files to a URL as a single multipart/form-data POST on a background
 * thread, and reports each stage to an OnFileUploadListener. The constructor turns the session
 * into form fields (token, empSeq, fileId, groupSeq) and request headers. execUpload filters the
 * files, builds a fresh UrlMultipartConnection and starts a thread whose run calls
 * uploadExecuteMultiPartPost, which streams the parts, parses the JSON reply into a
 * MultipartResponseMessage and always ends with onUploadFinish. The isRunning flag and the
 * uploadFileInfo field are shared between the caller's thread and the worker. An UploadFileInfo
 * handed back to execUpload resumes from its file index.
 */
package com.ixriren.animal.common.helper.network.upload;

import android.graphics.Bitmap;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.constant.CommonConstant;
import com.ixriren.animal.common.helper.network.upload.data.AttFileInfo;
import com.ixriren.animal.common.helper.network.upload.data.UploadFileInfo;
import com.ixriren.animal.common.helper.network.upload.exception.UploadFailException;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.utils.JacksonJsonUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MultiPartUploader implements Runnable {

	private static final String TAG = MultiPartUploader.class.getSimpleName();

	/**
	 * Used both in the Content-Type header that UrlMultipartConnection sets and as every part
	 * delimiter in the body, so the two must stay identical.
	 */
	public static final String STR_BOUNDARY = "----WebKitFormBoundary4YdmS2WHmYAq9m4z";

	/** default encode type */
	public static final String DEFAULT_ENCODING_TYPE = "UTF-8";

	/** for upload */
	private UrlMultipartConnection httpUrlConn;

	/** for download */
	private ArrayList<AttFileInfo> m_arrDownFiles;
	/** for upload */
	private ArrayList<File> attachFiles;

	private Hashtable<String, Bitmap> m_arrDownBmps = null;

	private String fileId;

	private String parameter;

	private HashMap<String, String> userDefineHttpHeaders;


	/**
	 * volatile because execUpload reads it on the caller's thread while the worker clears it; it
	 * is true from just before the worker starts until the worker's finally block ends.
	 */
	private volatile boolean isRunning;

	/** 0 keeps the connection's default timeout */
	private int timeoutMillisecond;

	/**
	 * Callbacks from the upload itself arrive on the worker thread; only the errors raised inside
	 * execUpload are reported on the caller's thread.
	 */
	private OnFileUploadListener onFileUploadListener;

	public void setOnFileUploadListener(OnFileUploadListener onFileUploadListener) {
		this.onFileUploadListener = onFileUploadListener;
	}

	public OnFileUploadListener getOnFileUplaodListener() {
		return onFileUploadListener;
	}

	/**
	 * fileId must be assigned before getParameter, which reads it, and a null id becomes an empty
	 * fileId field. The form string and the headers are fixed here, so later changes to the
	 * session are not seen by this instance.
	 */
	public MultiPartUploader(NextSContext session , String id) {
		fileId = id;
		parameter = getParameter(session);
		userDefineHttpHeaders = getUserDefineHttpHeaders(session);
	}

	private String getParameter(NextSContext sessionData) {
		return getParameter(sessionData, false);
	}

	/**
	 * With isEncode false, the four pairs go through URLEncodedUtils.format, which form-encodes
	 * them and joins them with '&'. With true, the string is built by hand: every value except
	 * fileId is UTF-8 URL-encoded (for example "a b" becomes "a+b"), fileId is copied raw, and
	 * every pair, the last included, is followed by '&'.
	 */
	private String getParameter(NextSContext sessionData, boolean isEncode) {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("token", sessionData.getToken()));
		qparams.add(new BasicNameValuePair("empSeq", sessionData.getEmpSeq()));
		qparams.add(new BasicNameValuePair("fileId", fileId == null ? "" : fileId));
		qparams.add(new BasicNameValuePair("groupSeq", sessionData.getGroupSeq()));
		String s;
		if(isEncode) {
			StringBuffer buf = new StringBuffer();
			for(NameValuePair nameValuePair : qparams) {
				if(nameValuePair.getName().equals("fileId")) {
					buf.append(nameValuePair.getName()).append("=");
					buf.append(nameValuePair.getValue()).append("&");
				} else {
					try {
						buf.append(nameValuePair.getName()).append("=");
						buf.append(URLEncoder.encode(nameValuePair.getValue(), "utf-8")).append("&");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			s = buf.toString();
		} else {
			s = URLEncodedUtils.format(qparams, DEFAULT_ENCODING_TYPE);
		}
		return s;
	}

	/**
	 * Single File Upload
	 *
	 * @param connectUrl
	 * @param uploadFile
	 */
	public void execUpload(String connectUrl, File uploadFile) {
		// A path that is not a regular file is dropped in the next call, which can leave an empty
		// list that the worker reports as FILE_LIST_NOT_FOUND.
		List<File> uploadFiles = new ArrayList<File>();
		uploadFiles.add(uploadFile);
		execUpload(connectUrl, uploadFiles);
	}

	/**
	 * Multi File Upload
	 *
	 * @param connectUrl
	 * @param uploadFiles
	 */
	public void execUpload(String connectUrl, List<File> uploadFiles) {
		execUpload(connectUrl, uploadFiles, null);
	}

	/**
	 * Multi File Upload / Upload Retry
	 *
	 * @param connectUrl
	 * @param uploadFileInfo
	 * @param uploadFiles
	 */
	public void execUpload(String connectUrl, List<File> uploadFiles, UploadFileInfo uploadFileInfo) {

		Loger.d(TAG, "[execUpload]connectUrl : " + connectUrl);
		try {
			// URI.create throws IllegalArgumentException on malformed syntax. The catch below
			// turns that into onFileUploadError followed by onUploadFinish, both on the caller's
			// thread, and no thread is started.
			URI uri = URI.create(connectUrl);

			// Only one upload runs per instance at a time. It is set below before the worker starts,
			// and the worker thread clears it in its finally block.
			if (isRunning) {
				throw new UploadFailException("upload is running~!!");
			}

			// The running check comes first, so a refused call leaves the file list of the active
			// upload untouched.
			if (attachFiles == null) {
				attachFiles = new ArrayList<File>();
			} else {
				attachFiles.clear();
			}

			if (uploadFiles != null && !uploadFiles.isEmpty()) {

				Iterator<File> iterator = uploadFiles.iterator();

				while (iterator.hasNext()) {

					File file = iterator.next();

					// isFile is false for directories and missing paths, so these are skipped
					// silently and attachFiles can end up shorter than uploadFiles, or empty.
					if (file.isFile()) {

						Loger.d(TAG, "[execUpload]upload file add : " + file.getAbsolutePath());

						attachFiles.add(file);
					}
				}
			}

			// A new wrapper is made per call, so a timeout from setTimeoutValue is copied in here;
			// a value of 0 or less keeps the wrapper's default.
			httpUrlConn = new UrlMultipartConnection(uri, STR_BOUNDARY);
			if (timeoutMillisecond > 0) {
				httpUrlConn.setTimeoutValue(timeoutMillisecond);
			}

			// A non-null value marks the worker's run as a retry; the worker sets this field back
			// to null when it ends.
			this.uploadFileInfo = uploadFileInfo;

			// Marked before the worker starts, so a second call right after this one is refused.
			isRunning = true;
			Thread thread = new Thread(this);
			thread.start();

		} catch (Exception e) {
			e.printStackTrace();

			if (onFileUploadListener != null) {
				onFileUploadListener.onFileUploadError(this, new UploadFailException(e.getMessage()));
				onFileUploadListener.onUploadFinish(this, uploadFileInfo);
			}
		}

	}

	/**
	 * Multi File Upload
	 *
	 * @param urlConn
	 * @param userDefineHttpHeaders
	 * @param parameter
	 */
	private synchronized void uploadExecuteMultiPartPost(UrlMultipartConnection urlConn, HashMap<String, String> userDefineHttpHeaders, String parameter) {

		UrlMultipartConnection conn = null;
		InputStream responseIn = null;
		BufferedOutputStream out = null;
		FileInputStream fileIn = null;

		// totalSize counts every file, skipped ones included, and is the base for the percent
		// passed to onProgress.
		int fileCount = attachFiles.size();
		long totalSize = 0;
		long uploadSize = 0;
		int BLOCK_SIZE = 8192;

		try {

			isRunning = true;

			if (urlConn == null) {
				throw new NullPointerException("urlConn is null~!!");
			}

			// An empty list fails before onUploadBegin, so listeners then get only
			// onFileUploadError and onUploadFinish.
			if (attachFiles == null || attachFiles.size() == 0) {
				throw new UploadFailException(UploadFailException.FILE_LIST_NOT_FOUND, uploadFileInfo != null ? uploadFileInfo : new UploadFileInfo());
			}

			for (int i = 0; i < attachFiles.size(); i++) {
				totalSize += attachFiles.get(i).length();
			}

			Loger.i(TAG, "[execUpload]fileCount : " + fileCount);
			Loger.i(TAG, "[execUpload]totalSize : " + totalSize);

			// On a first run a fresh UploadFileInfo is created. On a retry the caller's object is
			// reused, so its stored file index decides where sending resumes.
			boolean isRetry = uploadFileInfo != null;

			// The fields are split out of the already encoded parameter string and are not
			// decoded, so their values go into the parts in URL-encoded form.
			List<NameValuePair> params = makeKeyValueList(parameter);

			if (!isRetry) {
				uploadFileInfo = new UploadFileInfo();
				uploadFileInfo.setBlockSize(BLOCK_SIZE);
				uploadFileInfo.setTotalFileCount(fileCount);
			}

			Loger.i(TAG, "[execUpload]isRetry : " + isRetry);

			// #1. upload start listener callback
			if (onFileUploadListener != null) {
				onFileUploadListener.onUploadBegin(this, uploadFileInfo);
			}

			// #2. connection
			conn = urlConn.getConnection(true);

			// #3. set headers
			if (userDefineHttpHeaders != null && !userDefineHttpHeaders.isEmpty()) {

				Set<String> setKey = userDefineHttpHeaders.keySet();
				Iterator<String> iterator = setKey.iterator();

				while (iterator.hasNext()) {

					String key = iterator.next();
					// Content-Type is skipped so the multipart header carrying the boundary is not
					// replaced. Headers must be set here, before getOutputStream, because a
					// URLConnection rejects request properties once it is connected.
					if (key != null && !key.equals("Content-Type")) {
						conn.setRequestProperty(key, userDefineHttpHeaders.get(key));
					}
				}
			}

			// #4. the body is streamed in chunks (see UrlMultipartConnection), so no Content-Length
			// is declared: the file sizes alone would be shorter than the multipart body.

			// #5. buffered output stream
			out = new BufferedOutputStream(conn.getOutputStream());

			// #6. read block size
			byte[] buffer = new byte[BLOCK_SIZE];
			int readNum = 0;
			// One builder is reused for every part header and for the closing boundary;
			// setLength(0) empties it between uses.
			StringBuffer sbf = new StringBuffer();

			// #7. for every file to upload
			for (int i = 0; i < fileCount; i++) {

				if (isRetry) { // for continuous upload

					// Files before the stored index are left out of this request, but their sizes
					// count as sent. For example, with sizes 100, 200 and 300 and index 1,
					// uploadSize starts at 100 of 600, so progress resumes at 16%.
					if (i < uploadFileInfo.getFileIndex()) {

						uploadSize += attachFiles.get(i).length();
						continue;
					}
				}

				Loger.i(TAG, "[execUpload]uploadSize : " + uploadSize);

				// #8. close current file
				if (fileIn != null) {
					fileIn.close();
					fileIn = null;
				}
				// If a file was deleted after execUpload filtered the list, opening it throws
				// FileNotFoundException, an IOException, which is reported as NETWORK_ERROR.
				fileIn = new FileInputStream(attachFiles.get(i).getPath()); // File

				// The index is recorded before any bytes go out. After a failure it points at the
				// file that was being sent, and a retry sends that file again from its start.
				uploadFileInfo.setFileIndex(i);

				uploadFileInfo.setCurrentFile(attachFiles.get(i));

				// #9. callback - file upload start
				if (onFileUploadListener != null) {
					onFileUploadListener.onFileUploadStart(uploadFileInfo);
				}

				sbf.setLength(0);

				/** data boundary */
				sbf.append("--").append(STR_BOUNDARY).append("\r\n");
				// Every form field is written again in front of each file, so the server receives
				// the fields once per file. Each field part ends with a boundary line, which opens
				// the next part.
				for (int index = 0; index < params.size(); index++) {
					sbf.append("Content-Disposition: form-data; name=\"");
					sbf.append(params.get(index).getName());
					sbf.append("\"");
					sbf.append("\r\n").append("\r\n");
					sbf.append(params.get(index).getValue());
					sbf.append("\r\n");
					sbf.append("--").append(STR_BOUNDARY).append("\r\n");
				}

				//
				// 「Content-Disposition: form-data; name=”##Field Name##”; filename=”##File Name##”」
				//

				sbf.append("Content-Disposition: form-data; name=\"fieldNameHere").append(i).append("\"; ").append("filename=\"")
						.append(attachFiles.get(i).getName()).append("\"");
				// The field name carries i, the file's position in attachFiles, so a retried file
				// keeps the name it had on the first attempt.
				sbf.append("\r\n");
				sbf.append("Content-Type: Application/octet-stream");
				sbf.append("\r\n").append("\r\n");
				//
				out.write(sbf.toString().getBytes(DEFAULT_ENCODING_TYPE));

				// the part header carries the session token, so only the file name is logged
				Loger.i(TAG, "[execUpload]upload boundary start : " + attachFiles.get(i).getName());

				/** binary data */
				while ((readNum = fileIn.read(buffer)) != -1) {
					out.write(buffer, 0, readNum);
					uploadSize += readNum;
					// Multiplying before dividing keeps precision: 2048 of 8192 bytes gives 204800
					// / 8192 = 25. A totalSize of 0 needs every file to be empty, and then this
					// loop never runs.
					int nPercent = (int) (100L * uploadSize / totalSize);

					// #10. callback - upload progress
					if (onFileUploadListener != null) {
						onFileUploadListener.onProgress(nPercent);
					}
				}

				/** for end */
				out.write("\r\n".getBytes());

				// #11. close current file
				if (fileIn != null) {
					try {
						fileIn.close();
						fileIn = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// #12. callback - file upload end
				if (onFileUploadListener != null) {
					onFileUploadListener.onFileUploadEnd(uploadFileInfo);
				}
			}

			// The closing delimiter is the boundary with a trailing "--"; the last file part has
			// already ended with CRLF.
			sbf.setLength(0);
			sbf.append("--");
			sbf.append(STR_BOUNDARY);
			sbf.append("--");
			sbf.append("\r\n");
			out.write(sbf.toString().getBytes(DEFAULT_ENCODING_TYPE));

			Loger.i(TAG, "[execUpload]upload boundary end : " + sbf.toString());

			if (out != null) {
				out.flush();
				out.close();
				out = null;
			}
			// getResponseCode completes the request after the body stream is closed, and the later
			// call returns the same stored code.
			Loger.d(TAG, "MultiPartUploader.uploadExecuteMultiPartPost() =" + conn.getResponseCode() + " uploadSize-=" + uploadSize);

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new UploadFailException(UploadFailException.INVALID_RESOPNSE, uploadFileInfo);
			} else {

				responseIn = conn.getInputStream();
				// The bytes are decoded once at the end, so no character is split between reads.
				ByteArrayOutputStream sResult = new ByteArrayOutputStream();
				int leng = responseIn.available();
				if(leng<0){
					throw new IOException("Response Read Fail");
				}
				while((leng = responseIn.read(buffer))>0){
					sResult.write(buffer, 0, leng);
				}
				if(responseIn != null){responseIn.close();responseIn = null;}/** 할당 해제 */
				Loger.i(TAG, "MultiPartUploader result.toString()==> "+sResult.toString("UTF-8"));

				// The parsed reply is stored on uploadFileInfo before the result check, so
				// onUploadFinish and the error listener can read the server's code and message.
				MultipartResponseMessage multiResponse = JacksonJsonUtils.toBeanObject(sResult.toString("UTF-8"), MultipartResponseMessage.class);
				uploadFileInfo.setMultipartResponseMessage(multiResponse);

				String resultCode = multiResponse.getResultCode();

				// Only the exact code SUCCESS counts. Any other code calls mListener.onFail and is
				// thrown, and the catch then passes SERVER_RESOPNSE_ERROR with the server's code
				// and message to onFileUploadError.
				if (MultipartResponseMessage.RESULT_CODE_SUCCESS.equals(resultCode) ) {
					if(null != mListener){
						mListener.onSuccess();
					}
				} else {
					if(null != mListener){
						mListener.onFail();
					}
					throw new UploadFailException(UploadFailException.SERVER_RESOPNSE_ERROR, multiResponse.getResultCode(), multiResponse.getResultMessage(), uploadFileInfo);
				}
			}

		} catch (Exception e) {
			// An UploadFailException passes through unchanged, any other IOException becomes
			// NETWORK_ERROR, and everything else becomes UNKNOWN_ERROR. None of these reach
			// mListener.
			e.printStackTrace();

			if (onFileUploadListener != null) {

				if (e instanceof UploadFailException) {
					onFileUploadListener.onFileUploadError(this, (UploadFailException) e);
				} else if (e instanceof IOException) {
					onFileUploadListener.onFileUploadError(this, new UploadFailException(UploadFailException.NETWORK_ERROR, uploadFileInfo));
				} else {
					onFileUploadListener.onFileUploadError(this, new UploadFailException(UploadFailException.UNKNOWN_ERROR, uploadFileInfo));
				}
			}
		} finally {

			if (out != null) {

				try {
					out.flush();
					out.close();
					out = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (responseIn != null) {

				try {
					responseIn.close();
					responseIn = null;

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fileIn != null) {
				try {
					fileIn.close();
					fileIn = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (conn != null) {
				conn.disconnect();
				conn = null;
			}

			// onUploadFinish runs on every path. It gets uploadFileInfo before the field is
			// cleared, and that object is what a caller passes back to execUpload to retry. A
			// listener exception is swallowed so that the flag below is still reset.
			try {
				if (onFileUploadListener != null) {
					onFileUploadListener.onUploadFinish(this, uploadFileInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The flag is cleared only after onUploadFinish, so an execUpload called from inside
			// that callback is refused as still running.
			isRunning = false;

			uploadFileInfo = null;
		}
	}

	// 사용자 헤더정보 세팅
	private HashMap<String, String> getUserDefineHttpHeaders(NextSContext sessionData) {

		// Cookie is added only when a default cookie exists and URL_TOKEN only for a non-empty
		// token, while URL_DEVICEID is always put.
		HashMap<String, String> hmUserDefineHttpHeader = new HashMap<String, String>();

		String cookie = CommonConstant.getDefaultCookie(); // 웹서버와 약속한 코드) 쿠키값을 옵션으로 전송하기 위한 값
		if (cookie != null) {
			hmUserDefineHttpHeader.put("Cookie", cookie);
		}
		hmUserDefineHttpHeader.put("URL_DEVICEID", sessionData.getDeviceId());
		if (sessionData != null) {
			String token = sessionData.getToken();
			if (token != null && token.length() > 0) {
				hmUserDefineHttpHeader.put("URL_TOKEN", token);
			}
		}

		return hmUserDefineHttpHeader;
	}

	/**
	 * Drops everything up to the first '?', then splits on '&' and '='. String.split discards
	 * trailing empty pieces, so "token=ab&fileId=" yields token=ab and fileId with an empty value,
	 * and a trailing '&' adds no pair. For "a=b=c" the value is only "b".
	 */
	private List<NameValuePair> makeKeyValueList(String body) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String QUESTION_STRING = "?";
		String DEVIDE_STRING = "&";
		String EQUAL_STRING = "=";
		String EMPTY_STRING = "";

		/** parse "?" */
		int start = body.indexOf(QUESTION_STRING);
		String strTmp = body;

		if (start != -1) {
			strTmp = body.substring(start + 1);
		}

		/** key-value separate */
		String values[] = strTmp.split(DEVIDE_STRING);

		for (int i = 0; i < values.length; i++) {

			String keyVal[] = values[i].split(EQUAL_STRING);

			if (keyVal.length < 2) {
				params.add(new BasicNameValuePair(keyVal[0], EMPTY_STRING));
			} else {
				params.add(new BasicNameValuePair(keyVal[0], keyVal[1]));
			}
		}

		return params;
	}

	/**
	 * Acts on the wrapper made by the latest execUpload, which is the same object the worker
	 * streams through; before the first execUpload it does nothing.
	 */
	public void disconnect() {

		if (httpUrlConn != null) {
			// #2. disconnect
			httpUrlConn.disconnect();
		}
	}

	public void setTimeoutValue(int millisecond) {

		// Kept for the connection objects that later execUpload calls create.
		timeoutMillisecond = millisecond;
		// The wrapper reads the value only when it opens a URLConnection, so a change during an
		// upload takes effect on the next one.
		if (httpUrlConn != null) {
			httpUrlConn.setTimeoutValue(millisecond);
		}
	}

	/** upload file info */
	private UploadFileInfo uploadFileInfo;

	/**
	 * Runs on the thread started by execUpload. Exceptions that escape uploadExecuteMultiPartPost,
	 * which catches its own upload failures, reach mListener.onFail here.
	 */
	@Override
	public void run() {
		try {
			uploadExecuteMultiPartPost(httpUrlConn, userDefineHttpHeaders, parameter);
		} catch (Exception e) {
			if(null != mListener){
				mListener.onFail();
			}
		}
	}

	/**
	 * onSuccess fires only for the result code SUCCESS. onFail fires for any other code and for
	 * exceptions that escape the worker, but not for the errors that the worker reports to
	 * OnFileUploadListener.
	 */
	public static interface OnMultipartGatewayResponseSuccessListener {

		public void onSuccess();
		public void onFail();
	}
	public OnMultipartGatewayResponseSuccessListener mListener;

	public void setOnMultipartGatewayResponseSuccessListener(OnMultipartGatewayResponseSuccessListener listener ){
		mListener = listener;
	}

}
