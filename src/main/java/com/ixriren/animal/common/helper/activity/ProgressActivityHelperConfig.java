/*
 * Holds the settings ProgressActivityHelper reads. Its constructor looks up the four view ids once
 * with findViewById, so they must be set before the helper is built. The string ids label each
 * progress step, langCode goes to the protocol check, and additionalLoginBody goes to the login
 * request. Those are read later from this same object.
 */
package com.ixriren.animal.common.helper.activity;

import java.util.Map;

/**
 * ProgressActivityHelper 동작을 위한 설정값.<br>
 * 
 *
 */
public class ProgressActivityHelperConfig {

	/** Progress 정보를 표시할 TextView id */
	private int progressMessageId;
	/** Progress 원형 그래프 id */
	private int circleProgressId;
	
	/**
	 * The helper sets this bar's maximum to the file count when a content update starts and moves
	 * it forward as each file finishes.
	 */
	private int contentTotalProgressId;
	/**
	 * The helper keeps this bar on a 0 to 100 scale for each file being downloaded.
	 */
	private int contentProgressId;
	
	/**
	 * Shown by the default update handler while the protocol check request runs.
	 */
	private int checkVersionStringId;
	/**
	 * Shown while the login request is in progress.
	 */
	private int loginProgressStringId;
	private int updatePushRegIdStringId;
	/**
	 * Formatted with two arguments, the total file count and then the current file index. For
	 * example, the second of 5 files gives the arguments 5 and 2.
	 */
	private int contentFileProgressStringId;
	private int cancelLoginStringId;
	/** 사용자가 정의한 추가적인 로그인 정보 */
	private Map<String, Object> additionalLoginBody = null;
	/** 업무 홈화면 Activity */
	private Class<?> homeActivityClass;
	
	/**
	 * Null unless set, in which case the helper passes null to the protocol check.
	 */
	private String langCode;	// 다국어 코드 (local id)

	public int getProgressMessageId() {
		return progressMessageId;
	}

	public void setProgressMessageId(int progressMessageId) {
		this.progressMessageId = progressMessageId;
	}

	public int getCircleProgressId() {
		return circleProgressId;
	}

	public void setCircleProgressId(int circleProgressId) {
		this.circleProgressId = circleProgressId;
	}

	public int getContentTotalProgressId() {
		return contentTotalProgressId;
	}

	public void setContentTotalProgressId(int contentTotalProgressId) {
		this.contentTotalProgressId = contentTotalProgressId;
	}

	public int getContentProgressId() {
		return contentProgressId;
	}

	public void setContentProgressId(int contentProgressId) {
		this.contentProgressId = contentProgressId;
	}

	public int getCheckVersionStringId() {
		return checkVersionStringId;
	}

	public void setCheckVersionStringId(int checkVersionStringId) {
		this.checkVersionStringId = checkVersionStringId;
	}

	public int getLoginProgressStringId() {
		return loginProgressStringId;
	}

	public void setLoginProgressStringId(int loginProgressStringId) {
		this.loginProgressStringId = loginProgressStringId;
	}

	public int getUpdatePushRegIdStringId() {
		return updatePushRegIdStringId;
	}

	public void setUpdatePushRegIdStringId(int updatePushRegIdStringId) {
		this.updatePushRegIdStringId = updatePushRegIdStringId;
	}

	public int getContentFileProgressStringId() {
		return contentFileProgressStringId;
	}

	public void setContentFileProgressStringId(int contentFileProgressStringId) {
		this.contentFileProgressStringId = contentFileProgressStringId;
	}

	public int getCancelLoginStringId() {
		return cancelLoginStringId;
	}

	public void setCancelLoginStringId(int cancelLoginStringId) {
		this.cancelLoginStringId = cancelLoginStringId;
	}

	/* ---- additionalLoginBody ------------------------------------------------------------------------------------------------- */
	
	public Map<String, Object> getAdditionalLoginBody() {
		// The stored reference is returned, possibly null, and passed as it is when the login
		// request is built.
		return additionalLoginBody;
	}

	public void setAdditionalLoginBody(Map<String, Object> additionalLoginBody) {
		this.additionalLoginBody = additionalLoginBody;
	}

	/* ---- Default Home Activity ------------------------------------------------------------------------------------------------- */
	
	public Class<?> getHomeActivityClass() {
		return homeActivityClass;
	}

	public void setHomeActivityClass(Class<?> homeActivityClass) {
		this.homeActivityClass = homeActivityClass;
	}

	/* ---- lang_code ------------------------------------------------------------------------------------------------- */

	/**
	 * 다국어 코드(local_id) 설정.
	 * @param code 다국어 코드 (local id)
	 */
	public void setLangCode(String code) {
		langCode = code;
	}
	
	/**
	 * 현재 설정된 다국어 코드 값 반환.
	 * @return langCode 
	 */
	public String getLangCode() {
		return langCode;
	}	
	
}
