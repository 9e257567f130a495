/*
 * Guards screens that need a session and ends sessions. Both methods send the user to the given
 * login activity with a "logout" extra and flags that clear the activities above it. A session
 * counts as present only when the application holds a NextSContext with a non-null token.
 */
package com.ixriren.animal.common.helper.activity;

import android.app.Activity;
import android.content.Intent;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.NextSApplication;
import com.ixriren.animal.common.model.NextSContext;

public class LoginStateHelper {

	private static final String TAG = "LoginStateHelper";

	public static boolean check(Activity activity, Class<?> loginActivityClass) {
		NextSApplication application = (NextSApplication) activity.getApplication();
		NextSContext nextSContext = application.getNextSContext();
		
		/**
		 * 로그아웃되어 있는경우 FLAG_ACTIVITY_CLEAR_TOP|FLAG_ACTIVITY_SINGLE_TOP|FLAG_ACTIVITY_NEW_TASK를 사용하여
		 * 지금까지 호출했던 activity를 stack이 없는 state로 지우고 새로 LoginActivity를 호출한다.
		 */

		boolean result = true;
		// check starts the login screen but leaves finishing the current activity to the caller,
		// which sees false.
		if (nextSContext == null || nextSContext.getToken() == null) {
			Loger.i(TAG, "NextSContext is gone!!");
			
			Intent intent = new Intent(activity, loginActivityClass);
			intent.putExtra("logout", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
			activity.startActivity(intent);

			result = false;
			
		}

		return result;
	}
	
	//로그아웃
	public static void logout(Activity activity, Class<?> loginActivityClass) {
		Loger.d(TAG, activity.getLocalClassName() + " called logout");
		NextSApplication application = (NextSApplication) activity.getApplication();
		// Clearing the context makes every later check fail until a new login sets it again.
		application.setNextSContext(null);

		Intent intent = new Intent(activity, loginActivityClass);
		intent.putExtra("logout", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
		activity.startActivity(intent);

		// Unlike check, logout also finishes the calling activity.
		activity.finish();
	}
}
