/*
 * Posts a GatewayRequest as JSON to a URL and hands the raw response bytes to a ByteHandler. The
 * background step serializes the request and sends it through a ConnectionHelper; on any failure
 * it records a GatewayResponse that describes the error. onPostExecute then calls success with the
 * bytes or error with that response, and calls neither once the task is cancelled.
 */
package com.ixriren.animal.common.service;

import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.handler.ByteHandler;
import com.ixriren.animal.common.helper.network.ConnectionHelper;
import com.ixriren.animal.common.helper.network.ConnectionHelperFactory;
import com.ixriren.animal.common.model.GatewayRequest;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.utils.JacksonJsonUtils;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;

/**
 * 서비스 요청 및 응답을 처리하기 위한 클래스입니다.
 */
public class ByteRequestTask extends AsyncTask<String, Integer, byte[]> {

    /** 로그 태그 */
    private final static String TAG = "ByteRequestTask";
    /** 게이트웨이 요청 정보 */
    private GatewayRequest gatewayRequest;
    /** 데이터 핸들러 */
    private ByteHandler dataHandler;
    /**
     * Written only in doInBackground when the request fails, and read in onPostExecute. It stays
     * null on success.
     */
    private GatewayResponse m_GatewayResponse;

    /**
     * 서비스 객체를 생성하기 위해 호출됩니다.
     * @param gatewayRequest 게이트웨이 요청 정보
     * @param dataHandler 데이터 핸들러
     */
    public ByteRequestTask(GatewayRequest gatewayRequest, ByteHandler dataHandler) {
        this.gatewayRequest = gatewayRequest;
        this.dataHandler = dataHandler;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected byte[] doInBackground(String... params) {

    	byte[] byteData = null;
        try {
            // params[0] is the target URL. Running the task with no argument throws
            // ArrayIndexOutOfBoundsException inside the try, which is reported with the code
            // "Exception".
            ConnectionHelper connectionHelper = ConnectionHelperFactory.createInstacne(params[0], this);
            String json = JacksonJsonUtils.toJsonString(gatewayRequest);
            byteData = connectionHelper.requestByte(json);

        } catch (HttpResponseException httpe) {
            // HTTP status failures are caught before the generic handler, so the result code
            // carries the status: a 404 reply gives resultCode "404".
            Loger.e(TAG, httpe.getMessage(), httpe);
            m_GatewayResponse = new GatewayResponse();
            m_GatewayResponse.setResultCode(""+httpe.getStatusCode());
            m_GatewayResponse.setResultMessage(httpe.getMessage());
        } catch (Exception e) {
            Loger.e(TAG, e.getMessage(), e);
            m_GatewayResponse = new GatewayResponse();
            // Other I/O failures report the code "IOException" and anything else reports
            // "Exception". The message is the exception's own and may be null.
            if( e instanceof IOException ) {
            	m_GatewayResponse.setResultCode("IOException");
            } else {
            	m_GatewayResponse.setResultCode("Exception");
            }
            m_GatewayResponse.setResultMessage(e.getMessage());
        }
        return byteData;

    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(byte[] byteData) {
    	if(!isCancelled()) {
	    	// Null bytes mean a failure was recorded. If requestByte returns null without
	    	// throwing, error receives a null response.
	    	if(byteData != null ) {
	    		dataHandler.success(byteData);

	    	} else {
	    		// 에러 발생.
	    		dataHandler.error( m_GatewayResponse );
	    	}
    	}
    }

    /**
     * 태스크를 병렬로 수행합니다.
     * 
     * @param params 요청 URL
     * @return 실행된 태스크
     */
    public  AsyncTask<?, ?, ?> executeParallel(String... params) {
        // From Honeycomb on, the shared thread pool lets several tasks run at once. Older releases
        // fall back to plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            return this.execute(params);
        }
    }
}
