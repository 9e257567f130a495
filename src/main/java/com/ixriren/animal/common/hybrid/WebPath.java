/*
 * Tracks which of two sibling folders, web01 or web02, holds the active web content. The choice is
 * cached in a static field backed by shared preferences. getWebPath reads the preferences once per
 * process and then returns the cached value, which defaults to web01. switchWebPath renames the
 * old folder to the other name and updates both the cache and the preferences only if the rename
 * succeeds.
 */
package com.ixriren.animal.common.hybrid;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.animal.common.Loger;

import java.io.File;

/**
 * 웹 패스 저장 및 설정
 */
public class WebPath {

    private static final String TAG = "WebPath";

    public static final String WEB_PATH_01 = "web01";
    public static final String WEB_PATH_02 = "web02";

    /**
     * Null until the first getWebPath or setWebPath; setWebPath changes only this cache, not the
     * preferences.
     */
    private static String WEB_PATH = null;

    private static final String WEB_PATH_NAME = "WebPath";

    /******************
     * web 패스 가져온다.
     ******************/
    public static String readFromSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_PATH_NAME, Context.MODE_PRIVATE);
        // The preference file and the key share one name; web01 is returned when nothing has been
        // stored.
        return sharedPreferences.getString(WEB_PATH_NAME, WEB_PATH_01);
    }

    /*********
     * preferences에 web패스 설정한다.
     **********/
    public static void writeToSharedPreferences(Context context, String webPath) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_PATH_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(WEB_PATH_NAME, webPath);
        // commit writes synchronously, and its result is not checked.
        editor.commit();
    }

    public static final String getWebPath(Context context) {
        if (WEB_PATH == null) {
            WEB_PATH = readFromSharedPreferences(context);
        }

        return WEB_PATH;
    }

    public static final void setWebPath(String webPath) {
        WEB_PATH = webPath;
    }

    /********
     * 웹 변경 작업을 한다.
     ********/
    public static final void switchWebPath(Context context, String webRootPath, String oldWebPath) {
        String newWeb;

        // Any value other than web01 switches to web01; for example, web02 or an unknown name both
        // give web01.
        if (WEB_PATH_01.equals(oldWebPath)) {
            newWeb = WEB_PATH_02;
        } else {
            newWeb = WEB_PATH_01;
        }

        // webRootPath is joined directly to the folder name, so it has to end with a separator:
        // "/root/" plus "web01" gives /root/web01.
        File src = new File(webRootPath + oldWebPath);

        File dest = new File(webRootPath + newWeb);

        boolean result = src.renameTo(dest);

        Loger.i(TAG, src.getAbsolutePath() + " renmaeTo " + dest.getAbsolutePath() + " - " + result);

        // When the rename fails, the contents stay in the old folder, which stays the web path.
        if (result) {
            WEB_PATH = newWeb;
            WebPath.writeToSharedPreferences(context, newWeb);
        }
    }
}
