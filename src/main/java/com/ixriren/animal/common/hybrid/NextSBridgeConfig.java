/*
 * Holds what a bridge is set up with: the host activity, its WebView, the activity classes for
 * login, home, web view, settings and scanning, and a progress dialog configuration. It is a plain
 * mutable holder with no checks. Every field starts as null and stays null until its setter runs,
 * and each getter returns exactly the value last stored, so callers must fill in the fields they
 * read before use.
 */
package com.ixriren.animal.common.hybrid;

import android.app.Activity;
import android.webkit.WebView;

import com.ixriren.animal.common.helper.view.BarProgressDialogConfig;

public class NextSBridgeConfig {

	private Activity activity;

	private WebView webView;

	/**
	 * Typed as Class<?>, so nothing checks that a stored class is an activity.
	 */
	private Class<?> loginActivityClass;

    private Class<?> homeActivityClass;

    private Class<?> webViewActivityClass;

    private Class<?> settingActivityClass;

    private Class<?> scanActivityClass;

	private BarProgressDialogConfig barProgressDialogConfig;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Class<?> getLoginActivityClass() {
		return loginActivityClass;
	}

	public void setLoginActivityClass(Class<?> loginActivityClass) {
		this.loginActivityClass = loginActivityClass;
	}

	public Class<?> getHomeActivityClass() {
		return homeActivityClass;
	}

	public void setHomeActivityClass(Class<?> homeActivityClass) {
		this.homeActivityClass = homeActivityClass;
	}

	public Class<?> getWebViewActivityClass() {
		return webViewActivityClass;
	}

	public void setWebViewActivityClass(Class<?> webViewActivityClass) {
		this.webViewActivityClass = webViewActivityClass;
	}

	public Class<?> getSettingActivityClass() {
		return settingActivityClass;
	}

	public void setSettingActivityClass(Class<?> settingActivityClass) {
		this.settingActivityClass = settingActivityClass;
	}

	public Class<?> getScanActivityClass() {
		return scanActivityClass;
	}

	public void setScanActivityClass(Class<?> scanActivityClass) {
		this.scanActivityClass = scanActivityClass;
	}

	public BarProgressDialogConfig getBarProgressDialogConfig() {
		return barProgressDialogConfig;
	}

	public void setBarProgressDialogConfig(BarProgressDialogConfig barProgressDialogConfig) {
		this.barProgressDialogConfig = barProgressDialogConfig;
	}
}
