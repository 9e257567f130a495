/*
 * Reads the app version, OS release, model and ANDROID_ID once, when constructed. A push
 * registration id is kept separately in the private SharedPreferences file named DEVICE_INFO_NAME.
 */
package com.ixriren.animal.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.ixriren.animal.common.utils.SystemUtils;

/**
 * 장치 및 OS 정보. 푸시 등록 아이디는 SharedPreferences 에 보관한다.
 */
public class DeviceInfo {
	private final static String DEVICE_INFO_NAME = "DeviceInfo";

	private String appVersion;
	private String osVersion;
	private String model;
	private String deviceId;

	public DeviceInfo(Context context) {
		// Null when the package lookup fails; see SystemUtils.getPackageInfo.
		this.appVersion = SystemUtils.getPackageVersionName(context);
		this.osVersion = Build.VERSION.RELEASE;
		this.model = Build.MODEL;
		this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getModel() {
		return model;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public static String getRegistrationId(Context context) {
		// Returns an empty string, not null, when no id has been stored yet.
		return context.getSharedPreferences(DEVICE_INFO_NAME, Context.MODE_PRIVATE).getString("registrationId", "");
	}

	public static void setRegistrationId(Context context, String registrationId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(DEVICE_INFO_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("registrationId", registrationId);
		// commit writes synchronously, so a getRegistrationId call right after this sees the new
		// value.
		editor.commit();
	}
}
