/*
 * Downloads a file on a worker thread through a ConnectionHelper and relays its lifecycle to an
 * optional FileDownloadListener on the UI thread. doInBackground passes param[0] to the factory
 * and param[1]–param[3] to requestFile. It listens through an inner listener that stores the total
 * size and the finished file in fields and publishes progress. onProgressUpdate turns a first
 * value of 0 into onStart and anything else into onProgress. onPostExecute calls onError for a
 * returned IOException, with an alert when the activity is still alive, or onFinish with the
 * stored length and file. The cookie from setCookie, or else CommonConstant's default, is applied
 * before the request.
 */
package com.ixriren.animal.common.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.constant.CommonConstant;
import com.ixriren.animal.common.helper.network.ConnectionHelper;
import com.ixriren.animal.common.helper.network.ConnectionHelperFactory;
import com.ixriren.animal.common.helper.network.FileDownloadListener;
import com.ixriren.animal.common.helper.view.AlertHelper;

import java.io.File;
import java.io.IOException;

public class FileRequestTask  extends AsyncTask<String, Long, IOException> {
	
	private static final String TAG = "FilRequestTask";
	
	private FileDownloadListener fileDownLoadListener = null;
	private String cookie;
	/**
	 * Written on the worker thread by the inner listener and read on the UI thread in
	 * onProgressUpdate and onPostExecute.
	 */
	private long fileLength;
	private Activity activity = null;
	private File file;
	public FileRequestTask(){
	}
	public FileRequestTask(FileDownloadListener listener) {
		this.fileDownLoadListener = listener;
	}
	public FileRequestTask(FileDownloadListener listener, Activity activity) {
		this.fileDownLoadListener = listener;
		this.activity = activity;
	}
	
	public FileDownloadListener getFileDownLoadListener() {
		return fileDownLoadListener;
	}
	public void setFileDownLoadListener(
		FileDownloadListener fileDownLoadListener) {
		this.fileDownLoadListener = fileDownLoadListener;
	}

	@Override
	protected void onPreExecute() {
		if (fileDownLoadListener != null) fileDownLoadListener.onPreStart(this);
		super.onPreExecute();
	}
	@Override
	protected void onPostExecute(IOException result) {
		if (isCancelled())
			return;
		if (fileDownLoadListener != null){
			
			// An exception goes to onError; the alert needs a live activity. Otherwise onFinish is
			// called with the current fileLength and file.
			if(result != null){
				
				if(activity != null && !activity.isFinishing()) AlertHelper.showError(activity, result);
				
				fileDownLoadListener.onError(this, result);
			} else {
				fileDownLoadListener.onFinish(this, fileLength, file);
			}

		}
	}
	@Override
	protected void onProgressUpdate(Long... values) {
		if (fileDownLoadListener != null){
			
			// A first value of 0 is the {0, 0} start signal from the inner onStart. Other updates
			// are pairs {bytes so far, percent}; for example, {5120, 50} becomes
			// onProgress(fileLength, 5120, 50).
			if (values[0].longValue() == 0 ) {
				fileDownLoadListener.onStart(this, fileLength);
			} else {
				long downloadLength = values[0].longValue();
				long percent = values[1].longValue();
				fileDownLoadListener.onProgress(this, fileLength, downloadLength, (int) percent);
			}
		}
	}

	@Override
	protected IOException doInBackground(String... param) {
	
		 IOException  ex = null;
		try {

			ConnectionHelper connectionHelper = ConnectionHelperFactory.createInstacne(param[0], this);
			
			// A cookie given through setCookie wins over the default. A null or empty cookie is
			// not sent.
			if(cookie == null) cookie = CommonConstant.getDefaultCookie();

			if(cookie != null && cookie.length() > 0){
				connectionHelper.setConnectCookie(cookie);
			}

			connectionHelper.requestFile(param[1], param[2], param[3], new FileDownloadListener() {
				@Override
				public void onStart(Object task, long size) {
					fileLength = size; //총파일크기세팅
					if (fileDownLoadListener != null) publishProgress(new Long[] { 0L, 0L });/*{0} 시작 여부를 체크 */
				}
				@Override
				public void onProgress(Object task, long size, long crrSize, int percent) {
					if (fileDownLoadListener != null){
						publishProgress(new Long[] { crrSize, (long) percent });
					}
				}
				// Only records the final length and file. The outer onFinish is called later from
				// onPostExecute, and only when doInBackground returned no IOException.
				@Override
				public void onFinish(Object task, long crrSize, File file) {
					fileLength = crrSize;
					FileRequestTask.this.file=file;
				}
				@Override
				public void onError(Object task, IOException ex) {
					Loger.e(TAG, "connectionHelper.requestFile     onError() +*+*+*+**+** ");
					if (fileDownLoadListener != null) fileDownLoadListener.onError(task, ex);
				}
				@Override
				public void onPreStart(Object task) {
				}
				public void onCancel(Object task) {
					if (fileDownLoadListener != null) fileDownLoadListener.onCancel(task);
				}
			});
			ex = null;
		} catch (IOException e) {
			ex = e;
			Loger.e(TAG, ex.getMessage(), ex);
		}
		return ex;
	}
	
	
	/**
	 * After cancel, Android calls this instead of onPostExecute, so the listener gets neither
	 * onFinish nor onError from here; the cancel is only logged.
	 */
	@Override
	protected void onCancelled(IOException result) {
		super.onCancelled(result);
		Loger.e(TAG, "onCancelled(IOException) call~!!");
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		Loger.e(TAG, "connectionHelper.requestFile     onCancelled() +*+*+*+**+** ");
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	/**
	 * Uses the shared thread pool from Honeycomb on, so downloads are not serialised behind other
	 * tasks.
	 */
	@SuppressLint("NewApi")
	public AsyncTask<?, ?, ?> executeParallel(String... params) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params)
			: this.execute(params);
	}

}
