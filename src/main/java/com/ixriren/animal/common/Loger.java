/*
 * Static logging wrappers around android.util.Log at debug, info, warn and error levels; every
 * method first checks NextSApplication.isLogWrite() and writes nothing when it is false. Each
 * level has one overload that tags with this class's simple name and one that takes the caller's
 * tag. The error level adds overloads that also pass an exception for its stack trace.
 */
package com.ixriren.animal.common;

public class Loger {
	/**
	 * Evaluates to "Loger", the tag used by overloads without a tag argument.
	 */
	private static final String TAG = Loger.class.getSimpleName();

	public static void d(String strMessage) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.d(TAG, strMessage);
		}
	}

	public static void d(String strTag, String strMessage) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.d(strTag, strMessage);
		}
	}

	public static void i(String strMessage) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.i(TAG, strMessage);
		}
	}

	public static void i(String strTag, String strMessage) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.i(strTag, strMessage);
		}
	}

	public static void w(String strMessage) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.w(TAG, strMessage);
		}
	}

	public static void w(String strTag, String strMessage) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.w(strTag, strMessage);
		}
	}

	public static void e(String strMessage) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.e(TAG, strMessage);
		}
	}

	public static void e(String strTag, String strMessage) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.e(strTag, strMessage);
		}
	}

	public static void e(String strMessage, Exception e) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.e(TAG, strMessage, e);
		}
	}

	public static void e(String strTag, String strMessage, Exception e) {
		if (NextSApplication.isLogWrite()) {
			android.util.Log.e(strTag, strMessage, e);
		}
	}
}
