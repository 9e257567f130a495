/*
 * Holds the settings that LoginActivityHelper reads: the server URL, a preset company id, the home
 * activity class, view ids for the optional auto-login and save-id toggles, string resource ids
 * passed to field validation, and the input fields themselves. Every value starts as null or 0,
 * and the helper treats a 0 view id or a null company field as that element being absent. The
 * helper reads the fields and view ids once in its constructor, so they must be set before it is
 * built.
 */
package com.ixriren.animal.common.helper.activity;

import android.widget.EditText;

public class LoginActivityHelperConfig {

	private String m_strServerUrl = null;
	private String m_strCompanyId = null;
	private String m_strGroupId = null;

	/**
	 * Target of the intent started after a successful login with no navigation chain, so it must
	 * be set before then.
	 */
	private Class<?> homeActivityClass;
	
	private int circleProgressId;

	/**
	 * A value of 0 means no view is looked up and the toggle is ignored.
	 */
	private int autoLoginId = 0;
	private int saveIdId = 0;
	/**
	 * Resource ids handed to AlertHelper.checkText along with the matching field.
	 */
	private int companyIdStringId = 0;
	private int groupIdStringId = 0;
	private int userIdStringId = 0;
	private int passwordStringId = 0;

	/**
	 * userText and passwordText must be non-null; companyText is optional.
	 */
	private EditText companyText;
	private EditText groupText;
	private EditText userText;
	private EditText passwordText;

	public String getServerUrl() {
		return m_strServerUrl;
	}

	/**
	 * @brief 서버의 경로를 셋팅하면됨.
	 * @param strServerUrl
	 */
	public void setServerUrl(String strServerUrl) {
		m_strServerUrl = strServerUrl;
	}

	public String getCompanyId(){
		return m_strCompanyId;
	}

	public String getGroupId() {
		return m_strGroupId;
	}

	/**
	 * @brief 사업장번호를 직접 입력이 아닌 미리 셋팅할 경우 사용하면 됨.
	 * @param strCompanyId
	 */
	public void setCompanyId(String strCompanyId) {
		this.m_strCompanyId = strCompanyId;
	}
	
	public EditText getCompanyEdit(){
		return companyText;
	}
	
	public void setCompanyEdit(EditText companyText){
		this.companyText = companyText;
	}
	
	public EditText getGroupEdit() {
		return groupText;
	}

	public void setGroupEdit(EditText groupText) {
		this.groupText = groupText;
	}
	
	public EditText getUserEdit(){
		return userText;
	}
	
	public void setUserEdit(EditText userText){
		this.userText = userText;
	}
	
	public EditText getPasswordEdit(){
		return passwordText;
	}
	
	public void setPasswordEdit(EditText passwordText){
		this.passwordText = passwordText;
	}

	public int getAutoLoginId() {
		return autoLoginId;
	}

	public void setAutoLoginId(int autoLoginId) {
		this.autoLoginId = autoLoginId;
	}

	public int getSaveIdId() {
		return saveIdId;
	}

	public void setSaveIdId(int saveIdId) {
		this.saveIdId = saveIdId;
	}

	public int getCompanyIdStringId() {
		return companyIdStringId;
	}

	public void setCompanyIdStringId(int companyIdStringId) {
		this.companyIdStringId = companyIdStringId;
	}

	public int getGroupIdStringId() {
		return groupIdStringId;
	}

	public void setGroupIdStringId(int nGroupIdStringId) {
		this.groupIdStringId = nGroupIdStringId;
	}

	public int getUserIdStringId() {
		return userIdStringId;
	}

	public void setUserIdStringId(int userIdStringId) {
		this.userIdStringId = userIdStringId;
	}

	public int getPasswordStringId() {
		return passwordStringId;
	}

	public void setPasswordStringId(int passwordStringId) {
		this.passwordStringId = passwordStringId;
	}

	public Class<?> getHomeActivityClass() {
		return homeActivityClass;
	}

	public void setHomeActivityClass(Class<?> homeActivityClass) {
		this.homeActivityClass = homeActivityClass;
	}

	public int getCircleProgressId() {
		return circleProgressId;
	}

	public void setCircleProgressId(int circleProgressId) {
		this.circleProgressId = circleProgressId;
	}
	

}
