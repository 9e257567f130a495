/*
 * Application class that turns log writing off when the class loads, installs MultiDex as soon as
 * a base context is attached, and exposes static helpers used by screens. One helper maps a
 * directory type code to a folder under the app's external cache. Another chooses the status bar
 * color by activity type, and color lookups go through a version-aware resource helper.
 */
package com.ixriren.animal.books.phone;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.ixriren.animal.books.phone.main.LoginActivity;
import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.common.NextSApplication;

import java.io.File;

public class AppApplication extends NextSApplication {

	static {
		/**
		 * 흐름을 보고 자 할때는 true 로 사용. 아니면 false
		 */
		LOG_WRITE = false;
	}

	/** 메인 경로 **/
	public static final int DIRECTORY_ROOT = 10;

	/** 캐시 폴더 경로 **/
	public static final int DIRECTORY_CACHE_PATH = 14;

	public static final int DIRECTORY_MAIN_PATH = 17;

	/** 메인 웹 경로 **/
	public static final int DIRECTORY_WEB_PATH = 18;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after the superclass call because MultiDex needs the attached base context to load
		// the secondary dex files.
		MultiDex.install(this);
	}

	/**
	 * 파일 구조 정의
	 * @param nType 에 따른
	 * @return File
	 */
	public static File getExternalCacheDir(Context context, int nType) {
		File fBaseDir;
		// Context.getExternalCacheDir exists from API 8 onward, so older releases build the same
		// Android/data/<package>/cache path by hand.
		if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			fBaseDir = context.getExternalCacheDir();
		} else {
			fBaseDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache");
		}
		File fResult;
		switch(nType) {
			case DIRECTORY_ROOT :
				fResult = fBaseDir;
				break;
			case DIRECTORY_CACHE_PATH:
				fResult = new File(fBaseDir, "Cache");
				break;
			case DIRECTORY_MAIN_PATH:
				fResult = new File(fBaseDir, "Main");
				break;
			// Only ROOT, CACHE_PATH and MAIN_PATH are resolved; any other code, for example 5,
			// throws with that value in the message.
			default: throw new IllegalArgumentException("pathType is wrong (pathType:" + nType + ")");
		}
		return fResult;
	}


	/**
	 * 화면색별 상태바 색상 지정
	 *
	 * @param activity
	 */
	public static void setSystembarColor(Activity activity) {

		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;//작은 버전에서 오류 발생 방지
		}
		int backgroundColor;
		if (activity instanceof LoginActivity || activity instanceof MainActivity) {
			backgroundColor = getColor(activity, R.color.BgCol6);
		} else {
			backgroundColor = getColor(activity, R.color.BgCol5);
		}
		// Skips the window call when the color already matches.
		if (activity.getWindow().getStatusBarColor() != backgroundColor) {
			activity.getWindow().setStatusBarColor(backgroundColor);
		}
	}
	public static int getColor(Context mContext, int colorResId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return mContext.getColor(colorResId);
		} else {
			return mContext.getResources().getColor(colorResId);
		}
	}
}
