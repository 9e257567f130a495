/*
 * Builds a basic notification from an icon, a title, a text and a PendingIntent to send on tap.
 */
package com.ixriren.animal.common.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * 기본 형태의 Notification 생성 (아이콘, 제목, 본문, 누르면 보낼 intent)
 */
public class NotificationFactory {

	public static Notification createNotification(Context context, int icon, String title, String text, PendingIntent pendingIntent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(icon);
		// The shown time is when the notification is built, not when the event happened.
		builder.setWhen(System.currentTimeMillis());
		// Auto-cancel removes the notification once the user taps it and the content intent fires.
		builder.setAutoCancel(true);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setContentIntent(pendingIntent);
		return builder.build();
	}
}
