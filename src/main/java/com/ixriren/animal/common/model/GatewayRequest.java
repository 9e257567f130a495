/*
 * Request envelope made of a header and a free-form body map, in the JSON shape shown below.
 * NextSContext.createRequestHeader supplies the header.
 */
package com.ixriren.animal.common.model;

import java.util.Map;

/**
 * 요청 전문: {"header":{..},"body":{..}}
 */
public class GatewayRequest {
	private RequestHeader header;
	private Map<String, Object> body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public Map<String, Object> getBody() {
		return body;
	}

	public void setBody(Map<String, Object> body) {
		this.body = body;
	}
}
