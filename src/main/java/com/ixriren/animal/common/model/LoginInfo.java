/*
 * Carries the saved login settings (auto-login and save-id flags, mobile id, login id, password
 * and server URL) between a private SharedPreferences file named LoginInfo, an Android Bundle and
 * a Parcel. Loading from preferences clears the flags when the stored ids or password are empty,
 * so auto-login only survives when save-id is on and a password is present. serverUrl is never
 * written to preferences; it comes from the constructor argument or travels in the Bundle and
 * Parcel.
 */
package com.ixriren.animal.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.animal.common.Loger;

public class LoginInfo implements Parcelable {

	private final static String LOGIN_INFO_NAME = "LoginInfo";

	/**
	 * Flags are ints where 1 means on; isAutoLogin and isSaveId test for exactly 1, so any other
	 * stored value reads as off.
	 */
	private int autoLogin = 0;
	private int saveId = 0;
	private String mobileId = null;
	private String loginId = null;
	private String passwd = null;
	private String serverUrl = null;
	
	/**
	 * Example: with stored saveId=1, autoLogin=1, loginId "user" and an empty passwd, the passwd
	 * check sets autoLogin to 0 while saveId stays 1.
	 */
	public LoginInfo(Context context, String url) {
		this.serverUrl = url;
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_INFO_NAME, Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			Loger.i(LOGIN_INFO_NAME, "LoginInfo sharedPreferences is null");
		} else {
			this.autoLogin = sharedPreferences.getInt("autoLogin", this.autoLogin);
			this.saveId = sharedPreferences.getInt("saveId", this.saveId);
			this.mobileId = sharedPreferences.getString("mobileId", this.mobileId);
			this.loginId = sharedPreferences.getString("loginId", this.loginId);
			this.passwd = sharedPreferences.getString("passwd", this.passwd);

			if (this.mobileId == null || this.mobileId.length() == 0) {
				this.saveId = 0;
			}
			if (this.loginId == null || this.loginId.length() == 0) {
				this.saveId = 0;
			}
			if (this.passwd == null || this.passwd.length() == 0) {
				this.autoLogin = 0;
			}
			// Runs last so that an empty mobileId or loginId, which turned saveId off above, also
			// turns autoLogin off.
			if (this.saveId == 0) {
				this.autoLogin = 0;
			}
		}
	}

	/**
	 * Bundle.getInt returns 0 for a missing key, so absent flags read as off; absent strings read
	 * as null.
	 */
	public LoginInfo(Bundle bundle) {
		this.autoLogin = bundle.getInt("autoLogin");
		this.saveId = bundle.getInt("saveId");
		this.mobileId = bundle.getString("mobileId");
		this.loginId = bundle.getString("loginId");
		this.passwd = bundle.getString("passwd");
		this.serverUrl = bundle.getString("serverUrl");
	}

	/**
	 * Field order must match writeToParcel: two ints, then four strings.
	 */
	public LoginInfo(Parcel in) {
		this.autoLogin = in.readInt();
		this.saveId = in.readInt();
		this.mobileId = in.readString();
		this.loginId = in.readString();
		this.passwd = in.readString();
		this.serverUrl = in.readString();
	}
	
	public boolean isAutoLogin() {
		return (this.autoLogin == 1);
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = (autoLogin) ? 1 : 0;
	}

	public boolean isSaveId() {
		return (this.saveId == 1);
	}

	public void setSaveId(boolean saveId) {
		this.saveId = (saveId) ? 1 : 0;
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String id) {
		this.mobileId = id;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String id) {
		this.serverUrl = id;
	}

	/**
	 * Writes the fields as they stand, without the empty-value checks the constructor applies, and
	 * does not save serverUrl.
	 */
	public void writeToSharedPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		editor.putInt("autoLogin", this.autoLogin);
		editor.putInt("saveId", this.saveId);
		editor.putString("mobileId", this.mobileId);
		editor.putString("loginId", this.loginId);
		editor.putString("passwd", this.passwd);
		editor.commit();
	}
	
	/**
	 * Updates only the two flags and leaves ids and password on disk unchanged. It also clears
	 * autoLogin in this object when saveId is off, so the object and the file agree.
	 */
	public void autoLoginAndSaveIdWriteToSharedPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (this.saveId == 0) {
			this.autoLogin = 0;
		}
		editor.putInt("autoLogin", this.autoLogin);
		editor.putInt("saveId", this.saveId);
		editor.commit();
	}
	
	/**
	 * Uses the same keys that LoginInfo(Bundle) reads, so passing this bundle to that constructor
	 * restores all six fields.
	 */
	public Bundle createBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("autoLogin", this.autoLogin);
		bundle.putInt("saveId", this.saveId);
		bundle.putString("mobileId", this.mobileId);
		bundle.putString("loginId", this.loginId);
		bundle.putString("passwd", this.passwd);
		bundle.putString("serverUrl", this.serverUrl);

		return bundle;	
	}
	
	public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
		public LoginInfo createFromParcel(Parcel in) {
			return new LoginInfo(in);
		}

		public LoginInfo[] newArray(int size) {
			return new LoginInfo[size];
		}
	};	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.autoLogin);
		dest.writeInt(this.saveId);
		dest.writeString(this.mobileId);
		dest.writeString(this.loginId);
		dest.writeString(this.passwd);
		dest.writeString(this.serverUrl);
	}
}
