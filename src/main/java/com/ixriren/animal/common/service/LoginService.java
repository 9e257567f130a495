/*
 * Builds the P281 login request from the LoginInfo and DeviceInfo held by a ProtocolCheckService.
 * It turns the response's result map into a NextSContext saved to shared preferences.
 * createRequest joins a header carrying OS and app type with a body of credentials, device fields
 * and the push registration id, and optional extra entries are added last. process fills the
 * inherited nextSContext field and writes it through the inherited context. processTarget always
 * returns null.
 */
package com.ixriren.animal.common.service;

import android.app.Activity;
import android.os.Bundle;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.constant.CommonConstant;
import com.ixriren.animal.common.model.DeviceInfo;
import com.ixriren.animal.common.model.GatewayRequest;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.LoginInfo;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.model.RequestHeader;
import com.ixriren.animal.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class LoginService extends AbstractDataService {
	private static final String	TAG					= "LoginService";

	private static final String	PROTOCOL_ID			= "P281";

	private DeviceInfo			deviceInfo;
	private LoginInfo			loginInfo;
	private Bundle				protocolBundle;
	private Map<String, Object>	additionalBody		= null;

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * deviceInfo and loginInfo are the same objects the ProtocolCheckService returns from its
	 * getters, so changes to them are seen on both sides. The bundle is kept for building the
	 * NextSContext.
	 */
	public LoginService(Activity activity, Bundle bundle, ProtocolCheckService protocolCheckService) throws MalformedURLException {
		this.init(activity, bundle);
		this.protocolBundle = bundle;
		this.deviceInfo = protocolCheckService.getDeviceInfo();
		this.loginInfo = protocolCheckService.getLoginInfo();
	}

	public LoginService(Activity activity, Bundle bundle, ProtocolCheckService protocolCheckService,
			Map<String, Object> additionalBody) throws MalformedURLException {
		this(activity, bundle, protocolCheckService);
		this.additionalBody = additionalBody;
	}

	public GatewayRequest createRequest() {
		GatewayRequest request = new GatewayRequest();
		request.setHeader(this.createHeader());
		request.setBody(this.createBody());

		return request;
	}

	/**
	 * String.valueOf turns a missing key into the text "null", not a null reference; for example,
	 * no "email" entry stores "null". token alone is cast, so a missing one stays null and a
	 * non-String value throws ClassCastException.
	 */
	public void process(GatewayResponse gatewayResponse) {
		Map<String, Object> root = gatewayResponse.getResult();

		nextSContext = new NextSContext(loginInfo, deviceInfo, protocolBundle);
		nextSContext.setCompSeq(String.valueOf(root.get("compSeq")));
		nextSContext.setCompName(String.valueOf(root.get("compName")));
		nextSContext.setBizSeq(String.valueOf(root.get("bizSeq")));
		nextSContext.setBizName(String.valueOf(root.get("bizName")));
		nextSContext.setDeptSeq(String.valueOf(root.get("deptSeq")));
		nextSContext.setDeptName(String.valueOf(root.get("deptName")));
		nextSContext.setEmpSeq(String.valueOf(root.get("empSeq")));
		nextSContext.setEmpName(String.valueOf(root.get("empName")));
		nextSContext.setPositionName(String.valueOf(root.get("positionName")));
		nextSContext.setEmail(String.valueOf(root.get("email")));
		nextSContext.setToken((String) root.get("token"));
		nextSContext.setPushRegIdNormalYn(String.valueOf(root.get("pushRegIdNormalYn")));
		nextSContext.setNativeLangCode(String.valueOf(root.get("nativeLangCode")));
		nextSContext.setPasswordYn(String.valueOf(root.get("password_yn")));
		nextSContext.setEaType(String.valueOf(root.get("eaType")));
		nextSContext.setLocalDataInitYn(String.valueOf(root.get("localDataInitYn")));
		nextSContext.setGroupSeq(String.valueOf(root.get("groupSeq")));
		nextSContext.setPushData(root.get("pushData"));
		// Only these four list setters are guarded one by one, so a malformed list is logged and
		// the remaining fields, plus the final write, still happen.
		try{
			nextSContext.setCompanyList(root.get("companyList"));
		}catch(Exception e){
			e.printStackTrace();
		}
		 try{
			nextSContext.setFunctionList(root.get("functionList"));
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 try{
			nextSContext.setOptionList(root.get("optionList"));
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 try{
			nextSContext.setCustomBtnList(root.get("customBtnList"));
		 }catch(Exception e){
			 e.printStackTrace();
		 }
        nextSContext.setMqttInfo(root.get("mqttInfo"));
        nextSContext.setSetupVersionSeq(root.get("setupVersionSeq"));


		// Written after every field is set, so preferences receive the whole login state at once.
		nextSContext.writeToSharedPreferences(context);
	}

	public String getPid() {
		return PROTOCOL_ID;
	}

	/**
	 * Reads loginInfo and deviceInfo, so both must be non-null; the constructor takes them from
	 * the ProtocolCheckService.
	 */
	protected Map<String, Object> createBody() {
		Map<String, Object> body = new HashMap<String, Object>();
		
		body.put("mobileId", loginInfo.getMobileId());
		body.put("loginId", loginInfo.getLoginId());
		body.put("passwd", loginInfo.getPasswd());
		// appType and osType are the same values as in createHeader.
		body.put("appType", CommonConstant.APP_TYPE);
		body.put("appVer", deviceInfo.getAppVersion());
		body.put("osType", CommonConstant.OS_TYPE);
		body.put("osVer", deviceInfo.getOsVersion());
		body.put("model", deviceInfo.getModel());
		body.put("deviceId", deviceInfo.getDeviceId());
		body.put("pushRegId", DeviceInfo.getRegistrationId(context));

		// putAll runs last, so an extra entry replaces a built-in one; for example, an extra
		// "loginId" overrides loginInfo's value.
		if (additionalBody != null)
			body.putAll(additionalBody);

		return body;
	}

	protected RequestHeader createHeader() {
		RequestHeader header = new RequestHeader();
		header.setOsType(CommonConstant.OS_TYPE);
		header.setAppType(CommonConstant.APP_TYPE);
		return header;
	}

	/**
	 * Removes "contentVersion" from the caller's own map before serialising. Returns null if JSON
	 * generation fails.
	 */
	public static String getResultString(Map<String, Object> result) {
		result.remove("contentVersion");
		try {
			return JacksonJsonUtils.toJsonString(result);
		} catch (JsonGenerationException e) {
			Loger.e(TAG, "getResultString error", e);
		} catch (JsonMappingException e) {
			Loger.e(TAG, "getResultString error", e);
		} catch (Exception e) {
			Loger.e(TAG, "getResultString error", e);
		}
		return null;
	}
	
	@Override
	public GatewayResponse processTarget(GatewayResponse res){return null;}
}
