/*
 * Fills AbstractGCMReceiver's notification hooks with fixed choices. Every push takes the
 * MOVE_INTENT action under notification id 7 and uses one alert drawable for both the normal and
 * small icon. Title and text come from the bundle's title and msg extras, and tapping opens
 * MainActivity. The large icon, the sound and the big style are all switched off by returning null
 * or false. CallerLoginBase registers this receiver for GCMHelper's registration action.
 */
package com.ixriren.animal.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.common.constant.NotificationAction;
import com.ixriren.animal.common.receiver.AbstractGCMReceiver;

/** A caller's push receiver, as the library expects a caller to supply it. */
public class CallerGCMReceiver extends AbstractGCMReceiver {
	@Override
	protected void getRowDataReplace(Bundle bundle) {
	}

	@Override
	protected NotificationAction getNotificationAction(Context context, Bundle bundle) {
		return NotificationAction.MOVE_INTENT;
	}

	@Override
	protected int getNotificationId(Context context, Bundle bundle) {
		return 7;
	}

	@Override
	protected int getNotificationNormalIcon(Context context) {
		return R.drawable.ico_dialog_alert;
	}

	@Override
	protected int getNotificationSmallIcon(Context context) {
		return R.drawable.ico_dialog_alert;
	}

	@Override
	protected Bitmap getNotificationLargeIcon(Context context, Bundle bundle) {
		return null;
	}

	@Override
	protected CharSequence getNotificationTitle(Context context, Bundle bundle) {
		// Bundle.getString gives null when the push carries no title extra, and the same holds for
		// msg below.
		return bundle.getString("title");
	}

	@Override
	protected CharSequence getNotificationText(Context context, Bundle bundle) {
		return bundle.getString("msg");
	}

	@Override
	protected Uri getNotificationSound(Context context, Bundle bundle) {
		return null;
	}

	@Override
	protected boolean isBigNotificationShow(Context context, Bundle bundle) {
		return false;
	}

	@Override
	protected CharSequence getBigNotificationTitle(Context context, Bundle bundle) {
		return null;
	}

	@Override
	protected CharSequence getBigNotificationText(Context context, Bundle bundle) {
		return null;
	}

	@Override
	protected Intent getWakeupIntent(Context context, Bundle bundle) {
		// Explicit intent for MainActivity, whatever the bundle holds.
		return new Intent(context, MainActivity.class);
	}
}
