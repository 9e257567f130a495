/*
 * Carries the sign-up fields as the add-member request under protocol code P_ANIMAL01. The three
 * constructor values become the email, userNm and userTel body entries. The reply is parsed as
 * AddMembershipResMessage. getEmail lets the success handler store the email that was actually
 * sent, not the current field text.
 */
package com.ixriren.animal.books.phone.sign.request;

import android.content.Context;

import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.sign.response.AddMembershipResMessage;

import java.util.HashMap;
import java.util.Map;

public class AddMembershipReqMessage extends NetworkConfig {

    public AddMembershipReqMessage(Context context, String email, String userNm, String userTel) {
        super(context, CodeCollection.P_ANIMAL01);
        this.mEmail = email;
        this.mUserNm = userNm;
        this.mUserTel = userTel;
    }



    private String mEmail;
    private String mUserNm;
    private String mUserTel;

    @Override
    public Map<String, Object> getRequestBody() throws Exception {
        // A new map is built on each call; a null value is still put under its key.
        Map<String, Object> body = new HashMap<String, Object>();

        body.put("email", mEmail);
        body.put("userNm", mUserNm);
        body.put("userTel", mUserTel);

        return body;
    }

    @Override
    public Class<?> responseClassData() {
        return AddMembershipResMessage.class;
    }

    public String getEmail() {
        return mEmail;
    }

}
