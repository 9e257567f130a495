/*
 * Declares UI callbacks for before, during and after a request yielding a GatewayResponse.
 */
package com.ixriren.animal.common.handler;

import com.ixriren.animal.common.model.GatewayResponse;

public interface ActivityUpdateHandler {

	public void preExecute();

	public void progressUpdate(Integer... value);

	public void postExecute(GatewayResponse response);
}
