/*
 * Reads the userNm and userTel entries from the GatewayResponse result as strings.
 */
package com.ixriren.animal.books.phone.sign.response;

import com.ixriren.animal.common.model.GatewayResponse;

public class MembershipInfoResMessage extends GatewayResponse {

	public String getUserNm() {
		String userNm = null;
		try {
			// A missing result, a value that is not a String or any other failure prints the stack
			// trace and returns null.
			userNm = (String) getResult().get("userNm");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userNm;
	}

	public String getUserTel() {
		String userTel = null;
		try {
			userTel = (String) getResult().get("userTel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userTel;
	}

}
