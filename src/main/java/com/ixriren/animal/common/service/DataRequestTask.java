/*
 * Runs one gateway call off the UI thread and delivers the parsed response back on it. The first
 * execute argument is handed to ConnectionHelperFactory along with this task. When a
 * GatewayRequest is set, it is serialised to JSON and sent; otherwise requestData is called with
 * no body. The reply text is mapped by Jackson to m_ClassData (GatewayResponse by default) and
 * given the helper's cookie. Any failure becomes a GatewayResponse whose result code names the
 * exception kind. On the UI thread the optional ActivityUpdateHandler gets its callbacks first.
 * Then dataHandler gets handle for the success code or error for any other code. disconnect
 * cancels the task and closes the helper's connection.
 */
package com.ixriren.animal.common.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.handler.ActivityUpdateHandler;
import com.ixriren.animal.common.handler.DataHandler;
import com.ixriren.animal.common.helper.network.ConnectionHelper;
import com.ixriren.animal.common.helper.network.ConnectionHelperFactory;
import com.ixriren.animal.common.model.GatewayRequest;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class DataRequestTask extends AsyncTask<String, Integer, GatewayResponse> {

	private static final String	TAG					= "DataRequestTask";
	private GatewayRequest		gatewayRequest;
	private ActivityUpdateHandler 	activityUpdateHandler;
	private DataHandler				dataHandler;
	private ConnectionHelper		connectionHelper	= null;
	/**
	 * Jackson target class; doInBackground casts the mapped object to GatewayResponse, so a class
	 * outside that hierarchy throws ClassCastException, which the generic catch reports with code
	 * "Exception".
	 */
	private Class<?> m_ClassData = null;

	/**
	 * Every other constructor delegates here, passing null for each argument it omits.
	 */
	public DataRequestTask(
		GatewayRequest gatewayRequest, 
		ActivityUpdateHandler activityUpdateHandler,
		DataHandler dataHandler,
		Context context,
		Class<?> classData) {

		this.gatewayRequest = gatewayRequest;
		this.activityUpdateHandler = activityUpdateHandler;
		this.dataHandler = dataHandler;

		if(classData != null){
			this.m_ClassData = classData;
		}else{
			this.m_ClassData = GatewayResponse.class;
		}

	}

	public DataRequestTask(GatewayRequest gatewayRequest, DataHandler dataHandler) {
		this(gatewayRequest, null, dataHandler, null, null);
	}

	public DataRequestTask(GatewayRequest gatewayRequest, DataHandler dataHandler, Context context) {
		this(gatewayRequest, null, dataHandler, context, null);
	}

	public DataRequestTask(GatewayRequest gatewayRequest, ActivityUpdateHandler activityUpdateHandler, DataHandler dataHandler) {
		this(gatewayRequest, activityUpdateHandler, dataHandler, null, null);
	}

	/**
	 * Without a GatewayRequest, doInBackground calls requestData() with no request body.
	 */
	public DataRequestTask(ActivityUpdateHandler activityUpdateHandler, DataHandler dataHandler, Context context) {
		this(null, activityUpdateHandler, dataHandler, context, null);
	}

	public DataRequestTask(GatewayRequest gatewayRequest, ActivityUpdateHandler activityUpdateHandler, DataHandler dataHandler, Context context) {
		this(gatewayRequest, activityUpdateHandler, dataHandler, context, null);
	}

	protected void onPreExecute() {
		if (!isCancelled() && activityUpdateHandler != null)
			activityUpdateHandler.preExecute();
	}

	@Override
	protected GatewayResponse doInBackground(String... param) {
		GatewayResponse gatewayResponse = null;
		try {
			if (isCancelled()) {
				return gatewayResponse;
			}
			// The helper is kept in a field so disconnect, called from another thread, can close
			// it. Cancellation is checked again afterwards so no network call starts if cancel
			// arrived while the helper was being created.
			connectionHelper = ConnectionHelperFactory.createInstacne(param[0], this);
			if (isCancelled())
				return gatewayResponse;

			if (gatewayRequest == null) {
				String resultString = connectionHelper.requestData();
				Loger.d(TAG, "response data : " + resultString);
				if (resultString == null)
					return gatewayResponse;

				gatewayResponse = (GatewayResponse) JacksonJsonUtils.toBeanObject(resultString, m_ClassData);
			} else {
				String requestString = JacksonJsonUtils.toJsonString(gatewayRequest);
				Loger.d(TAG, "request data : " + requestString);

				String resultString = connectionHelper.requestData(requestString);
				Loger.d(TAG, "response data : " + resultString);
				if (resultString == null)
					return gatewayResponse;

				gatewayResponse = (GatewayResponse) JacksonJsonUtils.toBeanObject(resultString, m_ClassData);
			}
			// The connection cookie travels with the response so callers can read it from the
			// result.
			gatewayResponse.setConnectCookie(connectionHelper.getConnectCookie());

		} catch (JsonParseException e) {
			Loger.e(TAG, "<<MSG>>" + e.getMessage() +" <<URL>>"+ param[0], e);
			gatewayResponse = new GatewayResponse();
			gatewayResponse.setResultCode("JsonParseException");
			gatewayResponse.setResultMessage(e.getMessage());
			gatewayResponse.setException(e);
		} catch (JsonMappingException e) {
			Loger.e(TAG, "<<MSG>>" + e.getMessage() +" <<URL>>"+ param[0], e);
			gatewayResponse = new GatewayResponse();
			gatewayResponse.setResultCode("JsonMappingException");
			gatewayResponse.setResultMessage(e.getMessage());
			gatewayResponse.setException(e);
		} catch (Exception e) {
			Loger.e(TAG, "<<MSG>>" + e.getMessage() +" <<URL>>"+ param[0], e);
			gatewayResponse = new GatewayResponse();
			if(e instanceof IOException)
				gatewayResponse.setResultCode("IOException");
			else	
				gatewayResponse.setResultCode("Exception");
			gatewayResponse.setResultMessage(e.getMessage());
			gatewayResponse.setException(e);
		}

		return gatewayResponse;
	}

	protected void onProgressUpdate(Integer... progress) {
		if (activityUpdateHandler != null)
			activityUpdateHandler.progressUpdate(progress);
	}

	/**
	 * A null result, from an early cancel or a null reply body, ends here without calling either
	 * handler.
	 */
	protected void onPostExecute(GatewayResponse gatewayResponse) {
		if (isCancelled())
			return;

		if (gatewayResponse == null)
			return;

		if (activityUpdateHandler != null)
			activityUpdateHandler.postExecute(gatewayResponse);

		// Checked again after postExecute, so a cancellation made inside that callback keeps
		// dataHandler from being called.
		if (isCancelled())
			return;

		String resultCode = gatewayResponse.getResultCode();
		if (GatewayResponse.RESULT_CODE_SUCCESS.equals(resultCode)) {
			dataHandler.handle(gatewayResponse);
		} else {
			dataHandler.error(gatewayResponse);
		}
	}

	/**
	 * cancel(true) interrupts the worker thread. The helper then closes its connection, but only
	 * if doInBackground has already created it.
	 */
	public void disconnect() {
		this.cancel(true); // interrupt
		if (connectionHelper != null)
			connectionHelper.disconnect();
	}

	/**
	 * From Honeycomb on, plain execute runs tasks one at a time on a serial executor, so the
	 * thread pool lets several requests run together. Older versions use execute.
	 */
	@SuppressLint("NewApi")
	public AsyncTask<?, ?, ?> executeParallel(String... params) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params)
			: this.execute(params);
	}

}
