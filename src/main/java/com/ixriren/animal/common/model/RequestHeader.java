/*
 * Plain holder for six header strings. NextSContext.createRequestHeader fills them: pid for each
 * request, appType and osType from CommonConstant, and token, deviceId and email from the session.
 */
package com.ixriren.animal.common.model;

/**
 * 요청 전문 헤더. 어느 앱, 어느 기기, 어느 사용자의 어떤 전문인지 서버에 알린다.
 */
public class RequestHeader {
	/**
	 * Names which message the request carries; it is set from the argument of createRequestHeader.
	 */
	private String pid;
	private String appType;
	private String osType;
	private String token;
	private String deviceId;
	private String email;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
