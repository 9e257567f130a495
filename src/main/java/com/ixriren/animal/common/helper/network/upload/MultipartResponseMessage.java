/*
 * The server's JSON reply to a multipart upload; RESULT_CODE_SUCCESS is the only code
 * MultiPartUploader treats as success.
 */
package com.ixriren.animal.common.helper.network.upload;

import com.ixriren.animal.common.model.GatewayResponse;

public class MultipartResponseMessage extends GatewayResponse {

	public static String RESULT_CODE_SUCCESS = "SUCCESS";

	/**
	 * Instantiates a new multipart response message.
	 */
	public MultipartResponseMessage() {
		super();
	}

}
