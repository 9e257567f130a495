/*
 * Contract for one gateway call: building the request and its URL, handling the response, and
 * exposing the protocol id and the resulting NextSContext.
 */
package com.ixriren.animal.common.service;

import com.ixriren.animal.common.model.GatewayRequest;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.NextSContext;

public interface DataService {
    GatewayRequest createRequest() throws Exception;
    String getUrlString();
    GatewayResponse processTarget(GatewayResponse res);
	void process(GatewayResponse res);
	String getPid();
	NextSContext getNextSContext();

}
