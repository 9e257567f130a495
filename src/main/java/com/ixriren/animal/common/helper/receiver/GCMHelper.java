/*
 * Starts push registration by launching RegistrationIntentService from the given activity. It also
 * defines the sender id and the intent action strings for received messages and for registration.
 */
package com.ixriren.animal.common.helper.receiver;

import android.app.Activity;
import android.content.Intent;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.receiver.service.RegistrationIntentService;

public class GCMHelper {

	private static final String TAG = "GCMHelper";

	// 구글 프로젝트 ID
	public static final String GCM_SENDER = "YOUR_GCM_SENDER_ID";

	// 메세지 수신 이벤트
	public static final String ACTION_RECEIVE = "com.ixriren.animal.phone.push.RECEIVE";
	// 푸시 등록  이벤트
	public static final String ACTION_REGISTRATION = "com.ixriren.animal.phone.push.REGISTRATION";

	/**
	 * 푸시 등록
	 *
	 * @param activity
	 */
	public static void registerGCM(Activity activity) {
		Loger.d(TAG, "------registerGCM()------");
		// The work runs in the service, so this returns right after startService and does not wait
		// for a result.
		Intent intent = new Intent(activity, RegistrationIntentService.class);
		activity.startService(intent);
	}

}
