/*
 * Base DataHandler whose error callback does nothing, so subclasses implement only handle.
 */
package com.ixriren.animal.common.handler;

import com.ixriren.animal.common.model.GatewayResponse;

public abstract class AbstractDataHandler implements DataHandler {

	@Override
	public void error(GatewayResponse response) {
	}

}
