/*
 * Turns the "List" entry of the GatewayResponse result into a list of SerialListInfo.
 */
package com.ixriren.animal.books.phone.study.response;

import com.ixriren.animal.books.phone.study.data.SerialListInfo;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class SerialListResMessage extends GatewayResponse {

	public ArrayList<SerialListInfo> getSerialList() {
		ArrayList<SerialListInfo> list = null;
		try {
			// The anonymous TypeReference keeps the element type available at runtime for Jackson;
			// any failure prints the stack trace and returns null.
			list = JacksonJsonUtils.toBeanObject(getResult().get("List"), new TypeReference<ArrayList<SerialListInfo>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
