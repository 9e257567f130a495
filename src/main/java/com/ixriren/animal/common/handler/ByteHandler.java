/*
 * Receives either a byte array through success or a GatewayResponse through error.
 */
package com.ixriren.animal.common.handler;

import com.ixriren.animal.common.model.GatewayResponse;

public interface ByteHandler {
	void success(byte[] bytes);

	void error(GatewayResponse response);
}
