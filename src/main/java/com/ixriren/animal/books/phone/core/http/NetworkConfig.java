package com.ixriren.animal.books.phone.core.http;

import android.content.Context;

import com.ixriren.animal.books.phone.AppApplication;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.model.RequestHeader;

import java.util.Map;

/**
 * Describes one request. Subclasses supply the body and the response class. The header comes from
 * the shared NextSContext, keyed by the protocol code.
 */
public abstract class NetworkConfig {
    /**
     * 데이터 값을 문자열로 받고 싶을때 아규먼트로 설정
     */
    public static final int GET_STRING_DATA = 0;
    /**
     * 데이터 값을 바이트 배열로 받을 때 아규먼트로 설정
     */
    public static final int GET_BYTE_DATA = 1;
    /* context */
    private Context context = null;
    /* 프로그레스 다이얼로그 표시 여부 */
    private boolean isProgressVisible = false;
    private String protocolCode;
    private String m_strTargetClassName;
    private int    m_nCancelStringID;

    public NetworkConfig(Context context, String protocolCode) {
        this.context = context;
        this.protocolCode = protocolCode;
        // The throw happens after the fields are set, but it still stops construction.
        // getNextSContext depends on a non-null context.
        if (this.context == null) {
            throw new NullPointerException("Context is null");
        }
    }

    /**
     * 콘텍스트를 얻어옴
     * 
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    private NextSContext nextSContext;

    public NextSContext getNextSContext() {
        // Fetched once from the application object and then cached. The application context must
        // be an AppApplication, or the cast throws ClassCastException.
        if (nextSContext == null) {
            AppApplication app = (AppApplication) context.getApplicationContext();
            nextSContext = app.getNextSContext();
        }
        return nextSContext;
    }

    /**
     * Protocol Id 값 리턴
     * @return String
     */
    public String getProtocolCode() {
        return protocolCode;
    }

    public void setTargetClassName( String strTargetClassName){
        this.m_strTargetClassName = strTargetClassName;
    }

    public String getTargetClassName(){
        return this.m_strTargetClassName;
    }

    public void setCancelStringId(int nCancelStringID){
        this.m_nCancelStringID = nCancelStringID;
    }

    public int getCancelStringId(){
        return this.m_nCancelStringID;
    }


    /**
     * 요청시 전송할 바디 데이터를 리턴
     * 
     * @return Map<String, Object> Request Body
     * @throws Exception
     */
    public abstract Map<String, Object> getRequestBody() throws Exception;

    /**
     * NetworkHelper passes this class to DataRequestHelper.request for parsing the response.
     */
    public abstract Class<?> responseClassData();

    /**
     * 요청시 전송할 헤더 데이터를 리턴
     * 
     * @return RequestHeader Request Header
     */
    public RequestHeader getRequestHeader() {
        // Each call builds a new header from the cached context and this config's protocol code.
        return getNextSContext().createRequestHeader(getProtocolCode());
    }

    /**
     * Progress dialog 가 보일것인지 정의
     * 
     * @param value
     */
    public void setProgressVisible(boolean value) {
        isProgressVisible = value;
    }

    /**
     * Progress dialog 가 보일것인지 리턴
     * 
     * @return
     */
    public boolean isProgressVisible() {
        return isProgressVisible;
    }

}
