/*
 * Reads the content URL from the "url" entry of the response result; any exception while reading
 * is printed and yields null.
 */
package com.ixriren.animal.books.phone.qrscan.response;

import com.ixriren.animal.common.model.GatewayResponse;

/**
 * 콘텐츠 상세조회 리턴값
 *      - url : 호출할 실제 url 정보
 */
public class ContentResMessage extends GatewayResponse {

    public String getUrl() {
        String url = null;
        try {
            url = (String)getResult().get("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
