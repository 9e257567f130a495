/*
 * Builds the P_ANIMAL05 content request. The serial and code given at construction become the body
 * fields "serial" and "ctsCode", and ContentResMessage is named as the response type.
 */
package com.ixriren.animal.books.phone.qrscan.request;

import android.content.Context;

import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.qrscan.response.ContentResMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 콘텐츠 상세조회 파라메터 전문
 */
public class ContentReqMessage extends NetworkConfig {

    private String mSerial;
    private String mCtsCode;

    /**
     * QrScanActivity passes the serial matched from the serial list, and the third QR token as
     * ctsCode.
     */
    public ContentReqMessage(Context context, String serial, String ctsCode) {
        super(context, CodeCollection.P_ANIMAL05);
        this.mSerial 		= serial;
        this.mCtsCode 		= ctsCode;
    }

    @Override
    public Map<String, Object> getRequestBody() throws Exception {
        Map<String, Object> reqBody = new HashMap<>();

        reqBody.put("serial", mSerial);
        reqBody.put("ctsCode", mCtsCode);

        return reqBody;
    }

    @Override
    public Class<?> responseClassData() {
        return ContentResMessage.class;
    }

}
