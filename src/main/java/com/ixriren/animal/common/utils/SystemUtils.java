/*
 * Static helpers for the free space on a path's volume and for this package's version; both
 * version methods go through one PackageManager lookup.
 */
package com.ixriren.animal.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 저장공간, 패키지 버전 정보
 */
public class SystemUtils {

	/**
	 * 경로가 있는 저장소의 사용 가능한 바이트 수
	 */
	public static long getAvailablePathMemorySize(File path) {
		// Gives the bytes usable by this app, which can be less than the volume's raw free space.
		return path.getUsableSpace();
	}

	public static int getPackageVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A failed lookup gives 0 for the code and null for the name, so callers must handle both
		// values.
		return info == null ? 0 : info.versionCode;
	}

	public static String getPackageVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
