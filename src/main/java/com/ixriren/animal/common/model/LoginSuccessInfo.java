/*
 * Remembers the mobile id and login id of the last successful login in a private SharedPreferences
 * file named LoginSuccessInfo. The constructor loads both values, which are null if they were
 * never written, and writeLoginSuccessInfo replaces them.
 */
package com.ixriren.animal.common.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.animal.common.Loger;

public class LoginSuccessInfo {

	private final static String LOGIN_SUCCESS_INFO_NAME = "LoginSuccessInfo";

	private String mobileId = null;
	private String loginId = null;

	
	public LoginSuccessInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_SUCCESS_INFO_NAME, Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			Loger.w(LOGIN_SUCCESS_INFO_NAME, "LoginSuccessInfo sharedPreferences is null");
		} else {
			this.mobileId = sharedPreferences.getString("mobileId", this.mobileId);
			this.loginId = sharedPreferences.getString("loginId", this.loginId);
		}
	}

	public String getMobileId() {
		return mobileId;
	}

	public String getLoginId() {
		return loginId;
	}

	/**
	 * Writes the arguments, not this object's fields, so the getters keep returning the values
	 * read at construction until a new instance is created.
	 */
	public void writeLoginSuccessInfo(Context context, String mobileId, String loginId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_SUCCESS_INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString("mobileId", mobileId);
		editor.putString("loginId", loginId);
		
		editor.commit();
	}
}
