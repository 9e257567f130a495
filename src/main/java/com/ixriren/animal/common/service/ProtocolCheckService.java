/*
 * Handles the protocol-check response. It first compares the server's app version with the
 * installed one. When a newer version has an update URL, it prompts the user, or shows a toast
 * when the context is not an Activity. Otherwise it turns the server's protocol list into a Bundle
 * keyed by protocol id. It also owns the DeviceInfo built from the context and the LoginInfo
 * passed in, which LoginService reads through the getters. The server URL comes straight from
 * LoginInfo.
 */
package com.ixriren.animal.common.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.R;
import com.ixriren.animal.common.helper.activity.LoginActivityHelper;
import com.ixriren.animal.common.helper.view.AlertCancelHandler;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.model.DeviceInfo;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.LoginInfo;
import com.ixriren.animal.common.model.ProtocolInfo;
import com.ixriren.animal.common.utils.JacksonJsonUtils;
import com.ixriren.animal.common.utils.StringUtils;
import com.ixriren.animal.common.utils.SystemUtils;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class ProtocolCheckService {

	private static final String	TAG	= "ProtocolCheckService";

	private DeviceInfo			deviceInfo; // 장치 및 OS정보
	private LoginInfo			loginInfo; // 로그인정보
	private Context				context;
	private String				langCode;

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public ProtocolCheckService(Context context, String langCode, LoginInfo loginInfo) {
		deviceInfo = new DeviceInfo(context);
		this.context = context;
		this.loginInfo = loginInfo;
		this.langCode = langCode;
		// A null or empty language code falls back to "kr".
		if (this.langCode == null || this.langCode.length() == 0) {
			this.langCode = "kr";
		}
	}

	public String createURLString() throws UnsupportedEncodingException {
		return loginInfo.getServerUrl();
	}

	/**
	 * Returns null when checkUpdate reports an update, so callers treat null as "update pending,
	 * stop". Each protocol map becomes a ProtocolInfo under its id, and a repeated id replaces the
	 * earlier entry. A missing "protocolList" makes the loop throw NullPointerException.
	 */
	public Bundle process(GatewayResponse gatewayResponse) {
		Map<String, Object> root = gatewayResponse.getResult();
		Bundle bundle = null; // 업데이트 체크시 null

		// 업데이트 체크 후 업데이트 필요하면 Bundle throw 하지 않는다.
		if (!checkUpdate(root)) {
			List<Map<String, Object>> protocolList = (List<Map<String, Object>>) root.get("protocolList");
			bundle = new Bundle();
			for (Map<String, Object> protocolMap : protocolList) {
				ProtocolInfo protocolInfo = new ProtocolInfo(protocolMap);
				bundle.putParcelable(protocolInfo.getProtocolId(), protocolInfo);

				Loger.d(TAG,
					"protocolInfo.getProtocolId():" + protocolInfo.getProtocolId() + ", protocolInfo.getProtocolNm():"
						+ protocolInfo.getProtocolNm() + ", protocolInfo.getProtocolUrl():" + protocolInfo.getProtocolUrl());
			}
		}
		return bundle;
	}

	/**
	 * Returns true only when the server's "ver" is greater than the installed version code and
	 * "url" is non-empty. For example, installed 12 with ver "13" and a url shows the prompt and
	 * returns true. A missing "appVer", an empty "ver", a version that is not newer, or an empty
	 * url returns false.
	 */
	public boolean checkUpdate(Map<String, Object> root) {
		boolean isUpdate = true;
		final String url;
		Map<String, Object> appVer = (Map<String, Object>) root.get("appVer");

		Loger.d(TAG, "checkUpdate() appVer=" + appVer);

		if (appVer == null) {
			isUpdate = false;
		} else {
			int currentVersion = SystemUtils.getPackageVersionCode(this.context);
			int serverVersion = 0;

			try {
				String verTxt = (String) appVer.get("ver");
				if (StringUtils.isNullOrEmpty(verTxt)) {
					return false;
				}
				// If the text does not parse, serverVersion stays 0, which is not above any
				// positive installed code, so no update is reported.
				serverVersion = Integer.parseInt(verTxt);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Loger.d(TAG, "checkUpdate() currentVersion=" + currentVersion);
			Loger.d(TAG, "checkUpdate() serverVersion=" + serverVersion);

			if (currentVersion < serverVersion) {
				url = (String) appVer.get("url");
				String strMsg = (String) appVer.get("msg");

				Loger.d(TAG, "checkUpdate() url=" + url);
				Loger.d(TAG, "checkUpdate() strMsg=" + strMsg);

				if (url == null || url.length() == 0) {
					isUpdate = false;
				} else {
					if (StringUtils.isNullOrEmpty(strMsg)) {
						// Falls back to the bundled update_alert text when the server sends no
						// message.
						strMsg = context.getResources().getString(R.string.update_alert);
					}
					
					if(context instanceof Activity){
						Activity activity = (Activity) context;
						AlertHelper.showAlertOneButton(true, activity, activity.getString(R.string.update_title), R.drawable.ico_dialog_alert, strMsg
								, null, -1, new AlertCancelHandler() {
							
							private String url_;
							private AlertCancelHandler setUrl(String url) {
								this.url_ = url;
								return this;
							}
							@Override
							public void onConfirm() {
								
								Activity activity = null;
								if(context instanceof Activity){
									activity = (Activity) context;
								}

								if(activity != null) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_));
									try {
										activity.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}

									Intent result = new Intent();
									result.putExtra(LoginActivityHelper.FINISH, true);
									activity.setResult(Activity.RESULT_CANCELED, result);
									activity.finish();
								}
							}
							
							@Override
							public void onCancel() {
								Activity activity = null;
								if(context instanceof Activity){
									activity = (Activity) context;
								}
								if(activity != null){
									activity.finish();									
								}
							}
						}.setUrl(url));
					}else{
						// Without an Activity only a toast is shown, but the method still returns
						// true, so process skips the protocol list.
						Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				isUpdate = false;
			}
		}
		return isUpdate;
	}

	/**
	 * Serialises only the "protocolList" entry of the result. Returns null when JSON generation
	 * fails.
	 */
	public static String getProtocolListString(GatewayResponse gatewayResponse) {
		List<Map<String, Object>> protocolList = ((List<Map<String, Object>>) gatewayResponse.getResult().get("protocolList"));

		try {
			return JacksonJsonUtils.toJsonString(protocolList);
		} catch (JsonGenerationException e) {
			Loger.e(TAG, "getProtocolListString error", e);
		} catch (JsonMappingException e) {
			Loger.e(TAG, "getProtocolListString error", e);
		} catch (Exception e) {
			Loger.e(TAG, "getProtocolListString error", e);
		}
		return null;
	}
}
