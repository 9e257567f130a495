/*
 * Request for protocol P_ANIMAL04 whose reply is parsed as a SerialListResMessage; it also keeps a
 * QR data string set through setContentQrData and read through getContentQrData.
 */
package com.ixriren.animal.books.phone.study.request;

import android.content.Context;

import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.study.response.SerialListResMessage;

import java.util.HashMap;
import java.util.Map;

public class SerialListReqMessage extends NetworkConfig {

	private String contentQr_data;


	public SerialListReqMessage(Context context) {
		super(context, CodeCollection.P_ANIMAL04);
	}

	@Override
	public Map<String, Object> getRequestBody() throws Exception {
		// Each call returns a new empty map, so the request carries no body fields.
		Map<String, Object> body = new HashMap<String, Object> ();

		return body;
	}

	@Override
	public Class<?> responseClassData() {
		return SerialListResMessage.class;
	}

	public void setContentQrData(String qrdata)
	{
		contentQr_data = qrdata;
	}

	public String getContentQrData() {
		return contentQr_data;
	}
}
