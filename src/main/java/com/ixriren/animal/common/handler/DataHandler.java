/*
 * Two callbacks, handle and error, each receiving a GatewayResponse.
 */
package com.ixriren.animal.common.handler;

import com.ixriren.animal.common.model.GatewayResponse;

public interface DataHandler {
	void handle(GatewayResponse response);

	void error(GatewayResponse response);
}
