/*
 * Session state shared across the app. It is built either from a Context alone, which gives only a
 * device id before login, or from a login result together with the protocol Bundle. getProtocolUrl
 * resolves protocol ids through that Bundle. createRequestHeader stamps each request with the app
 * and OS type plus the current token, device id and email. The setters fill in the rest of the
 * login answer piece by piece, and writeToSharedPreferences saves the protocols and a few login
 * fields in one commit.
 */
package com.ixriren.animal.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixriren.animal.common.constant.CommonConstant;

/**
 * 앱 전체가 공유하는 세션 정보.
 * 프로토콜 체크 결과(프로토콜 목록)와 로그인 결과를 가지고, 요청 헤더를 만든다.
 */
public class NextSContext {
	private final static String NEXTS_CONTEXT_NAME = "NextSContext";

	/**
	 * Maps each protocol id to a ProtocolInfo Parcelable. It stays null after the Context-only
	 * constructor until setProtocolBundle is called.
	 */
	private Bundle protocolBundle;
	private String deviceId;
	private String loginId;
	private String token;
	private String email;
	private String compSeq;
	private String compName;
	private String bizSeq;
	private String bizName;
	private String deptSeq;
	private String deptName;
	private String empSeq;
	private String empName;
	private String positionName;
	private String pushRegIdNormalYn;
	private String nativeLangCode;
	private String passwordYn;
	private String eaType;
	private String localDataInitYn;
	private String groupSeq;
	private Object pushData;
	private Object companyList;
	private Object functionList;
	private Object optionList;
	private Object customBtnList;
	private Object mqttInfo;
	private Object setupVersionSeq;

	/**
	 * 프로토콜 체크만 한 경우 (로그인 없음)
	 */
	public NextSContext(Context context) {
		// Builds a whole DeviceInfo only to read ANDROID_ID; every other field, including token
		// and email, stays null.
		this.deviceId = new DeviceInfo(context).getDeviceId();
	}

	/**
	 * 로그인 결과로 만드는 경우
	 */
	public NextSContext(LoginInfo loginInfo, DeviceInfo deviceInfo, Bundle protocolBundle) {
		// Only loginId and deviceId are copied from the arguments; the rest of the login result
		// arrives later through the setters.
		this.loginId = loginInfo.getLoginId();
		this.deviceId = deviceInfo.getDeviceId();
		this.protocolBundle = protocolBundle;
	}

	public Bundle getProtocolBundle() {
		return protocolBundle;
	}

	public void setProtocolBundle(Bundle protocolBundle) {
		this.protocolBundle = protocolBundle;
	}

	/**
	 * @return 프로토콜 목록에 있는 url, 없으면 null
	 */
	public String getProtocolUrl(String protocolId) {
		// A missing Bundle and a missing entry for protocolId both give null instead of throwing.
		ProtocolInfo protocolInfo = protocolBundle == null ? null : (ProtocolInfo) protocolBundle.getParcelable(protocolId);
		return protocolInfo == null ? null : protocolInfo.getProtocolUrl();
	}

	/**
	 * 전문 헤더 생성: 전문 번호와 요청한 기기, 사용자
	 */
	public RequestHeader createRequestHeader(String pid) {
		RequestHeader header = new RequestHeader();
		header.setPid(pid);
		header.setAppType(CommonConstant.APP_TYPE);
		header.setOsType(CommonConstant.OS_TYPE);
		// Token and email are read when this is called, so a header built before setToken or
		// setEmail carries nulls for them.
		header.setToken(token);
		header.setDeviceId(deviceId);
		header.setEmail(email);
		return header;
	}

	public void writeToSharedPreferences(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NEXTS_CONTEXT_NAME, Context.MODE_PRIVATE).edit();
		// Each ProtocolInfo writes its own keys into this same editor, so the protocols and the
		// login fields below are saved by the single commit at the end.
		if (protocolBundle != null) {
			for (String protocolId : protocolBundle.keySet()) {
				((ProtocolInfo) protocolBundle.getParcelable(protocolId)).writeToSharedPreferences(editor);
			}
		}
		editor.putString("loginId", loginId);
		editor.putString("token", token);
		editor.putString("email", email);
		editor.putString("empSeq", empSeq);
		editor.putString("groupSeq", groupSeq);
		// Apart from the protocols, only loginId, token, email, empSeq and groupSeq are saved;
		// every other session field lives in memory only.
		editor.commit();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getToken() {
		return token;
	}

	public String getEmpSeq() {
		return empSeq;
	}

	public String getGroupSeq() {
		return groupSeq;
	}

	public String getPushRegIdNormalYn() {
		return pushRegIdNormalYn;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCompSeq(String compSeq) {
		this.compSeq = compSeq;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public void setBizSeq(String bizSeq) {
		this.bizSeq = bizSeq;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public void setDeptSeq(String deptSeq) {
		this.deptSeq = deptSeq;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setPushRegIdNormalYn(String pushRegIdNormalYn) {
		this.pushRegIdNormalYn = pushRegIdNormalYn;
	}

	public void setNativeLangCode(String nativeLangCode) {
		this.nativeLangCode = nativeLangCode;
	}

	public void setPasswordYn(String passwordYn) {
		this.passwordYn = passwordYn;
	}

	public void setEaType(String eaType) {
		this.eaType = eaType;
	}

	public void setLocalDataInitYn(String localDataInitYn) {
		this.localDataInitYn = localDataInitYn;
	}

	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}

	public void setPushData(Object pushData) {
		this.pushData = pushData;
	}

	public void setCompanyList(Object companyList) {
		this.companyList = companyList;
	}

	public void setFunctionList(Object functionList) {
		this.functionList = functionList;
	}

	public void setOptionList(Object optionList) {
		this.optionList = optionList;
	}

	public void setCustomBtnList(Object customBtnList) {
		this.customBtnList = customBtnList;
	}

	public void setMqttInfo(Object mqttInfo) {
		this.mqttInfo = mqttInfo;
	}

	public void setSetupVersionSeq(Object setupVersionSeq) {
		this.setupVersionSeq = setupVersionSeq;
	}
}
