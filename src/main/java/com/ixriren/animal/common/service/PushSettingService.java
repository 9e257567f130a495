/*
 * Builds the request for protocol P016, which reports this device's push setting. The body holds
 * the push-enable flag and device ID from the shared context, plus the registration ID looked up
 * through DeviceInfo. The header is made by the context for the same protocol ID. The response is
 * dropped, and processTarget yields null.
 */
package com.ixriren.animal.common.service;

import android.app.Activity;

import com.ixriren.animal.common.model.DeviceInfo;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.model.RequestHeader;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class PushSettingService extends AbstractDataService {

	private static final String PROTOCOL_ID = "P016";

	public PushSettingService(Activity act, NextSContext context) throws MalformedURLException {
		init(act, context);
	}

	@Override
	public String getPid() {
		return PROTOCOL_ID;
	}

	@Override
	protected Map<String, Object> createBody() {

		Map<String, Object> body = new HashMap<String, Object>();

		body.put("pushEnable", nextSContext.getPushRegIdNormalYn());
		body.put("deviceId", nextSContext.getDeviceId());
		body.put("pushRegId", DeviceInfo.getRegistrationId(context));

		return body;
	}

	@Override
	protected RequestHeader createHeader() {
		// Shares PROTOCOL_ID with getPid, so the header and the reported ID stay matched.
		return getNextSContext().createRequestHeader(PROTOCOL_ID);
	}

	@Override
	public void process(GatewayResponse gatewayResponse) {
	}

	@Override
	public GatewayResponse processTarget(GatewayResponse gatewayResponse) {
		return null;
	}

}
