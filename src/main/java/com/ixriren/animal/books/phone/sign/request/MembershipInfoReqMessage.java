/*
 * Requests the current member's info under protocol code P_ANIMAL02 with an empty body, not even
 * an email. The reply is parsed as MembershipInfoResMessage, whose name and phone the sign-in
 * screen loads into its form.
 */
package com.ixriren.animal.books.phone.sign.request;

import android.content.Context;

import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.sign.response.MembershipInfoResMessage;

import java.util.HashMap;
import java.util.Map;

public class MembershipInfoReqMessage extends NetworkConfig {

    public MembershipInfoReqMessage(Context context) {
        super(context, CodeCollection.P_ANIMAL02);
    }

    @Override
    public Map<String, Object> getRequestBody() throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();
        return body;
    }

    @Override
    public Class<?> responseClassData() {
        return MembershipInfoResMessage.class;
    }



}
