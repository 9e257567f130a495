/*
 * Keeps app settings (a permission flag, an email string and a server URL) in one private
 * SharedPreferences file, reached through one lazily created instance. Each setter writes a single
 * key and commits it; each getter reads that key back with a fixed fallback.
 */
package com.ixriren.animal.books.phone.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 설정 정보 관리 클래스
 *      - 시스템 설정 정보 관리용 클래스
 */
public class SettingSharedPreferences {

    private static final String TAG = SettingSharedPreferences.class.getSimpleName();

    private static final String PREFERENCE_NAME = "ECO.Preference.Setting";

    private static final String KEY_CHECK_PERMISSION = "check_permission";
    private static final String KEY_EMAIL_INFO = "email_info";
    private static final String KEY_SERVER_URL = "server_url";


    /**
     * Created on the first getInstance call and reused afterwards, so the Context passed to later
     * calls is ignored.
     */
    private static SettingSharedPreferences mInstance = null;

    private SharedPreferences mSharedPreferences;
    private Context mContext;


    private SettingSharedPreferences(Context context) {
        // The application's context, so that no screen is kept by the singleton.
        mContext = context.getApplicationContext();
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Synchronized so that two threads racing on the first call cannot build two instances.
     */
    public static synchronized SettingSharedPreferences getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new SettingSharedPreferences(context);
        }
        return mInstance;
    }

    public void setCheckPermission(boolean isCheck) {
        // commit() writes to storage before returning, so the value is persisted when the setter
        // ends, at the cost of blocking the calling thread.
        mSharedPreferences.edit()
                .putBoolean(KEY_CHECK_PERMISSION, isCheck)
                .commit();
    }


    public boolean getCheckPermission() {
        return mSharedPreferences.getBoolean(KEY_CHECK_PERMISSION, false);
    }


    public void setEmailInfo(String emailInfo) {
        mSharedPreferences.edit()
                .putString(KEY_EMAIL_INFO, emailInfo)
                .commit();
    }


    public String getEmailInfo() {
        return mSharedPreferences.getString(KEY_EMAIL_INFO, "");
    }


    public void setServerUrl(String serverUrl) {
        mSharedPreferences.edit()
                .putString(KEY_SERVER_URL, serverUrl)
                .commit();
    }


    /**
     * 프로토콜 체크 서버 주소. 설정된 주소가 없으면 defaultUrl
     */
    public String getServerUrl(String defaultUrl) {
        return mSharedPreferences.getString(KEY_SERVER_URL, defaultUrl);
    }
}
