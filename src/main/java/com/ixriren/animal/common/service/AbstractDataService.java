/*
 * Base for data services that resolve their gateway URL from a protocol bundle and build a
 * GatewayRequest from a header and body supplied by a subclass. One of the init overloads must run
 * before getUrlString or getNextSContext return anything. The bundle and NextSContext forms check
 * the protocol entry and throw MalformedURLException on failure, while the String form stores the
 * URL as given. createRequest then calls the two abstract hooks in a fixed order, header first and
 * body second.
 */
package com.ixriren.animal.common.service;

import android.content.Context;
import android.os.Bundle;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.model.GatewayRequest;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.model.ProtocolInfo;
import com.ixriren.animal.common.model.RequestHeader;
import com.ixriren.animal.common.utils.StringUtils;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * 데이터 서비스의 공통 동작을 정의한 추상 클래스입니다.
 */
public abstract class AbstractDataService implements DataService {

    /** 컨텍스트 정보 */
    protected Context context;
    /** next-s 컨텍스트 정보 */
    protected NextSContext nextSContext;
    /** URL 문자열 */
    protected String urlString;

    /**
     * 인스턴스 초기화를 수행합니다.
     * @param context 컨텍스트
     * @param protocolBundle 프로토콜 정보 번들
     * @throws MalformedURLException 프로토콜 정보나 URL이 없는 경우
     */
    protected void init(Context context, Bundle protocolBundle) throws MalformedURLException {
        // The protocol entry is looked up under this service's getPid() key. A bundle without that
        // key yields null, and init fails before any field is written.
        ProtocolInfo protocolInfo = protocolBundle.getParcelable(getPid());
        if (protocolInfo == null) {
        	Loger.e("AbstractDataService", "protocolInfo == null");
            throw new MalformedURLException();
        }

        urlString = protocolInfo.getProtocolUrl();
        // urlString is already assigned at this point, so a blank URL is reset to null before
        // throwing and getUrlString returns null. context stays unset in both failure cases.
        if (StringUtils.isEmptyOrSpace(urlString)) {
        	Loger.e("AbstractDataService", "StringUtils.isEmptyOrSpace(urlString)");
            urlString = null;
            throw new MalformedURLException();
        }

        this.context = context;
    }

    /**
     * 인스턴스 초기화를 수행합니다.
     * @param context 컨텍스트
     * @param nextSContext next-s 컨텍스트
     * @throws MalformedURLException 프로토콜 정보나 URL이 없는 경우
     */
    protected void init(Context context, NextSContext nextSContext) throws MalformedURLException {
        init(context, nextSContext.getProtocolBundle());
        // Assigned only after the bundle-based init succeeds, so a failed init keeps any earlier
        // nextSContext.
        this.nextSContext = nextSContext;
    }

    /**
     * 초기화합니다.
     * 
     * @param context 컨텍스트
     * @param urlString URL 정보
     */
    protected void init(Context context, String urlString) {

        // No validation is done here: a null or blank URL is stored as is, and nextSContext is
        // left untouched.
        this.context = context;
        this.urlString = urlString;
    }

    /* (non-Javadoc)
     * @see com.ixriren.animal.common.service.DataService#getUrlString()
     */
    @Override
    public String getUrlString() {
        return urlString;
    }

    /* (non-Javadoc)
     * @see com.ixriren.animal.common.service.DataService#getNextSContext()
     */
    @Override
    public NextSContext getNextSContext() {
        return nextSContext;
    }

    /* (non-Javadoc)
     * @see com.ixriren.animal.common.service.DataService#createRequest()
     */
    @Override
    public GatewayRequest createRequest() throws Exception {
        GatewayRequest request = new GatewayRequest();
        // The header is built before the body. An exception from createBody propagates out, and no
        // request is returned.
        request.setHeader(createHeader());
        request.setBody(createBody());
        return request;
    }

    /**
     * 요청 헤더 정보를 생성합니다.
     * @return 요청 헤더
     */
    protected abstract RequestHeader createHeader();

    /**
     * 요청 본문 정보를 생성합니다.
     * @return 요청 본문
     * @throws Exception
     */
    protected abstract Map<String, Object> createBody() throws Exception;
}
