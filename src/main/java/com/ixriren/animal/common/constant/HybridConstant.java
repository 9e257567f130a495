/*
 * String constants for folder names, orientation codes, push flags and a protocol id, plus int
 * request codes for activity results.
 */
package com.ixriren.animal.common.constant;

public class HybridConstant {
	public static final String TEMP_PATH = "temp";
	public static final String OLD_PATH = "old";
	public static final String SCREEN_ORIENTATION_PORTRAIT = "P";
	public static final String SCREEN_ORIENTATION_LANDSCAPE = "L";
	public static final String PUSH_FLAG_PUSH = "push";
	public static final String PUSH_FLAG_CPUSH = "cpush";
	public static final String PUSH_FLAG_CURRENT = "current";
	public static final String PROTOCOL_ID_E000 = "E000";
	
	/**
	 * The four request codes (999, 888, 887, 884) differ, so a result callback can tell which
	 * launch returned.
	 */
	public static final int REQUEST_CODE_WEBVIEW = 999;

	/**
	 * QR/Bacod 스캔
	 */
	public static final int REQUEST_CODE_SCAN = 888;

	/**
	 * Gallery 접근
	 */
	public static final int REQUEST_GALLERY = 887;
	
	/**
	 * Camera 접근
	 */
	public static final int REQUEST_CAMERA = 884;	
}
