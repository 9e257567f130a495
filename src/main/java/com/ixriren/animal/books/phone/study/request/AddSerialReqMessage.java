/*
 * Request for protocol P_ANIMAL03 that sends one scanned serial string and has its reply parsed as
 * a SerialListResMessage.
 */
package com.ixriren.animal.books.phone.study.request;

import android.content.Context;

import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.study.response.SerialListResMessage;

import java.util.HashMap;
import java.util.Map;

public class AddSerialReqMessage extends NetworkConfig {

	private String mSerial;

	public AddSerialReqMessage(Context context, String serial) {
		super(context, CodeCollection.P_ANIMAL03);
		mSerial = serial;
	}

	@Override
	public Map<String, Object> getRequestBody() throws Exception {
		Map<String, Object> body = new HashMap<String, Object> ();

		// The body has the single key "serial" holding the string given to the constructor, passed
		// on unchanged.
		body.put("serial", mSerial);


		return body;
	}

	@Override
	public Class<?> responseClassData() {
		return SerialListResMessage.class;
	}

}
