/*
 * Fixed string codes for app type, OS type, push flags and login result codes, plus one mutable
 * static default cookie.
 */
package com.ixriren.animal.common.constant;

public class CommonConstant {
	public static final String APP_TYPE = "11";	
	public static final String OS_TYPE = "02";
	public static final String PUSH_VALIDATION = "Y";
	public static final String PUSH_INVALIDATION = "N";
	public static final String PUSH_ENABLE = "1";
	public static final String PUSH_DISABLE = "0";

	public static final String LOGIN002_RESULT_CODE = "LOGIN002";
	public static final String LOGIN003_RESULT_CODE = "LOGIN003";

	/**
	 * Shared process-wide; null until setDefaultCookie is called.
	 */
	private static String DEFAULT_COOKIE = null;

	public static void setDefaultCookie(String defaultCookie){
		DEFAULT_COOKIE = defaultCookie;
	}
	
	public static String getDefaultCookie(){
		return DEFAULT_COOKIE;
	}
}
