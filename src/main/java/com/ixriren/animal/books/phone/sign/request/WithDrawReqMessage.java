/*
 * Asks to withdraw the membership of one email under protocol code P_ANIMAL06. That email is the
 * only body entry, and the reply is parsed as WithDrawResMessage. On success, the sign-in screen
 * clears its stored email and form. getEmail returns the constructor's value unchanged.
 */
package com.ixriren.animal.books.phone.sign.request;

import android.content.Context;

import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.sign.response.WithDrawResMessage;

import java.util.HashMap;
import java.util.Map;

public class WithDrawReqMessage extends NetworkConfig {

    public WithDrawReqMessage(Context context, String email) {
        super(context, CodeCollection.P_ANIMAL06);
        this.mEmail = email;
    }



    private String mEmail;

    @Override
    public Map<String, Object> getRequestBody() throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();

        body.put("email", mEmail);

        return body;
    }

    @Override
    public Class<?> responseClassData() {
        return WithDrawResMessage.class;
    }

    public String getEmail() {
        return mEmail;
    }

}
