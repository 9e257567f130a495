package com.ixriren.animal.common.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.constant.NotificationAction;
import com.ixriren.animal.common.helper.receiver.GCMHelper;
import com.ixriren.animal.common.model.DeviceInfo;
import com.ixriren.animal.common.notification.NotificationFactory;
import com.ixriren.animal.common.utils.StringUtils;

/**
 * Base receiver for the push registration and push receive broadcasts. Subclasses supply the
 * notification content and the action to take. The listeners are static, so they are shared by
 * every instance of this receiver.
 */
public abstract class AbstractGCMReceiver extends BroadcastReceiver {
    private static final String TAG = "AbstractGCMReceiver";
    /**
     * Wake lock time out 
     */
    private static final int WAKE_LOCK_TIMEOUT = 5000;
    
    /**
     * Written by the static setters and read in the handlers, always under the class lock. Pass
     * null to a setter to detach a listener.
     */
    private static OnGCMReceiveListener         listener;
    private static OnGCMRegistrationListener    registListener;

    public AbstractGCMReceiver() {
        super();
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The actions that GcmListenerService and RegistrationIntentService broadcast. Any other
        // action is ignored.
        if (intent.getAction().equals(GCMHelper.ACTION_REGISTRATION)) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals(GCMHelper.ACTION_RECEIVE)) {
            handleReceive(context, intent);
        }
    }
    
    private void handleRegistration(Context context, Intent intent) {
    	Loger.d(TAG, "------handleRegistration()------");
        // Stays null for an error, an unregistration or an empty id, so the registration listener
        // sees null in every failure case.
        String registrationId = null;
        String error = intent.getStringExtra("error");
        
        // An error wins even if a registration_id is also present, and it clears the stored id to
        // "".
        if (error != null) {
            // Recieve an error
            Loger.e(TAG, "Registration error - " + error, null);
            DeviceInfo.setRegistrationId(context, "");
            Toast.makeText(context, "Push Registration error!", Toast.LENGTH_LONG).show();
            
        } else {
            // Remove an register id
            String unregistered = intent.getStringExtra("unregistered");
            // Unlike an error, an unregistration leaves the stored registration id as it was.
            if (unregistered != null) {
                Loger.e(TAG, "Registration unregistered - " + unregistered, null);
                Toast.makeText(context, "Push Registration unregistered!", Toast.LENGTH_LONG).show();
                
            } else {
                // Get a register id
                registrationId = intent.getStringExtra("registration_id");
                
                if (StringUtils.isNullOrEmpty(registrationId)) {
                    // Register id is invalid
                    Loger.e(TAG, "Registration unregistered is invalid", null);
                    Toast.makeText(context, "Push Registration unregistered is invalid!", Toast.LENGTH_LONG).show();
                    
                    // Turns an empty id into null, so the listener only ever gets a non-empty id
                    // or null.
                    registrationId = null;
                    
                } else {
                    Loger.d(TAG, "Registration registrationId=" + registrationId);
                    DeviceInfo.setRegistrationId(context, registrationId);
                }
                

            }
        }
        
        // Call register callback function.
        synchronized (AbstractGCMReceiver.class) {
        	// Runs for every outcome, while holding the class lock so a setter cannot swap the
        	// listener mid-call. A slow callback delays the setters.
        	if (AbstractGCMReceiver.registListener != null) {
        	    AbstractGCMReceiver.registListener.onRegistration(registrationId);
            }
		}
    }
    
    /**
     * Bundle을 parsing하여 Notification 사용자 설정에따라 Notification을 Status Bar에 표시한다.
     * @param context
     * @param intent
     */
    protected void handleReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        
        // Debug
        Loger.i(TAG, "########################### "+TAG+" PUSH DATA ##########################");
        Loger.i(TAG, "intent : "+intent);
        Loger.i(TAG, "intent.getExtras().getString(\"msg\") : "+intent.getExtras().getString("msg"));
        for (String key : bundle.keySet()) {
            Loger.i(TAG, "key=" + key + ", value=" + bundle.get(key));
        }
        Loger.i(TAG, "################################################################");
        
        
        // Order matters. The subclass rewrites the bundle first, so the default action, the
        // listener and the notification builders all see the rewritten values. The wake lock is
        // taken before any notification is posted.
        try {
            // user callback을 위해 특정 값을 변경.
            getRowDataReplace(bundle);
            
            // Wake Lock을 잡아서 CPU가 잠에서 깨도록 한다. 
            acquireWakeLock(context);
            
            // 기본적으로 notification 동작
            NotificationAction notiAction = getNotificationAction(context, bundle);
            
            // reciever callback 호출
            synchronized (AbstractGCMReceiver.class) {
            	if (AbstractGCMReceiver.listener != null) {
			        // The listener's result replaces the subclass's default action entirely.
			        // Returning NONE suppresses the notification.
			        notiAction = AbstractGCMReceiver.listener.onReceive(bundle);
		        }
    		}
            
            
            // 노티피케이션 동작을 수행한다.
            // 수신자에서 동작을 하지 않도록 설정한 경우는 노티를 수행하지 않는다.
            if (notiAction != NotificationAction.NONE) {
                showNotification(context, notiAction, bundle);
            }
            
        } catch (Exception e) {
            // Any exception from the subclass hooks or the listener ends here, so onReceive does
            // not throw. The user is shown the exception message.
            Loger.e(TAG, "notification error", e);
            Toast.makeText(context, "정의되지 않은 Push Data가 전달되었습니다." + 
                    (e == null ? "" : "\n " + e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * 노티피케이션 show
     * @param context
     * @param bundle
     */
    private void showNotification(Context context, NotificationAction notificationAction, Bundle bundle) {
        PendingIntent pendingIntent = null;
        
        // pending intent 생성
        switch (notificationAction) {
            // Uses an empty Intent, so tapping the notification only dismisses it. The fixed
            // request code 0 with FLAG_CANCEL_CURRENT replaces the previous alarm-only
            // PendingIntent.
            case ONLY_ALARM:
                pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 
                        PendingIntent.FLAG_CANCEL_CURRENT);
                Loger.d(TAG, "showNotification() ONLY_ALARM");
                break;
            case MOVE_INTENT:
                Loger.d(TAG, "showNotification() MOVE_INTENT");
                Intent intentTemp = getWakeupIntent(context, bundle);
                // A time-based request code gives each notification its own PendingIntent. With a
                // shared code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier
                // notifications. The long is truncated to an int, which is enough to keep codes
                // distinct.
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), 
                        intentTemp, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            default:
                // NONE, or any other action, posts nothing.
                return;
        }
        
        // 기본적으로 Notification 동작
        NotificationManager notificationManager = 
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // Below API 16 the notification is built by NotificationFactory. From API 16 on,
        // NotificationCompat is used so the big text style is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = getNotificationForJellyBeanLow(context, bundle, pendingIntent);
        } else {
            notification = getNotificationForJellyBeanHigh(context, bundle, pendingIntent);
        }

        // 실제 노티피케이션 동작을 수행한다.
        notificationManager.notify(getNotificationId(context, bundle), notification);
    }
    
    @SuppressWarnings("deprecation")
    private Notification getNotificationForJellyBeanLow(Context context, Bundle bundle, 
            PendingIntent pendingIntent) {
        CharSequence contentTitle = getNotificationTitle(context, bundle);
        CharSequence contentText = getNotificationText(context, bundle);
        
        Notification notification = NotificationFactory.createNotification(context, 
                getNotificationNormalIcon(context),
                contentTitle == null ? null : contentTitle.toString(),
                contentText == null ? null : contentText.toString(),
                pendingIntent);
        
        // 진동, 음성, 효과음 처리
        int notificationDefaults = 0;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // Normal mode uses the subclass's sound, or the default sound when it returns null.
        // Vibrate mode uses only the default vibration. Silent mode adds nothing.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:   // 일반 모드
                Uri sound = getNotificationSound(context, bundle);
                if (sound != null) {
                    notification.sound = sound;
                    
                } else {
                    notificationDefaults |= Notification.DEFAULT_SOUND;
                }
                break;
            case AudioManager.RINGER_MODE_SILENT:   // 무음
                break;
            case AudioManager.RINGER_MODE_VIBRATE:  // 진동
                notificationDefaults |= Notification.DEFAULT_VIBRATE;
                break;
            default: // 그밖의 상태는 비적용.
                break;
        }
        
        
        // Overwrites any defaults and flags the factory set. Auto-cancel removes the notification
        // when it is tapped.
        notification.defaults = notificationDefaults;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        return notification;
    }
    
    @SuppressLint("NewApi")
    private Notification getNotificationForJellyBeanHigh(Context context, Bundle bundle, 
            PendingIntent pendingIntent) {
        NotificationCompat.Builder mCompatBuilder = new NotificationCompat.Builder(context);
        
        // Description
        mCompatBuilder.setWhen(System.currentTimeMillis());
        mCompatBuilder.setAutoCancel(true);
        if (pendingIntent != null) {
            mCompatBuilder.setContentIntent(pendingIntent);
        }
        
        // Display
        CharSequence title = getNotificationTitle(context, bundle);
        CharSequence text = getNotificationText(context, bundle);
        mCompatBuilder.setSmallIcon(getNotificationSmallIcon(context));
        mCompatBuilder.setLargeIcon(getNotificationLargeIcon(context, bundle));
        // An empty title is skipped, whereas an empty text is still set.
        if (title != null && title.length() > 0) {
            mCompatBuilder.setContentTitle(title);
        }
        if (text != null) {
            mCompatBuilder.setContentText(text);
        }
        
        // Display It If Enable BigView
        boolean isBigView = isBigNotificationShow(context, bundle);
        if (isBigView) {
            CharSequence titleBig = getBigNotificationTitle(context, bundle);
            CharSequence textBig = getBigNotificationText(context, bundle);
            
            NotificationCompat.BigTextStyle bigstyle = new NotificationCompat.BigTextStyle();
            // 큰 화면 제목은, 큰 화면 제목, 작은 화면 제목, 빈 문자열순으로 표시한다.
            if (titleBig != null && titleBig.length() > 0) {
                bigstyle.setBigContentTitle(titleBig);
            } else if (title != null && title.length() > 0) {
                bigstyle.setBigContentTitle(title);
            }
            // 큰 화면 본문은, 큰 화면 본문, 작은 화면 본문, 빈 문자열순으로 표시한다.
            if (textBig != null) {
                bigstyle.bigText(textBig);
            } else if (text != null) {
                bigstyle.bigText(text);
            }

            mCompatBuilder.setStyle(bigstyle);
        }

        int notificationDefaults = 0;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:   // 일반 모드
                Uri sound = getNotificationSound(context, bundle);
                if (sound != null) {
                    mCompatBuilder.setSound(sound);
                } else {
                    // The default sound is only requested when no custom sound was set, so the two
                    // never conflict.
                    notificationDefaults |= Notification.DEFAULT_SOUND;
                }

                break;
            case AudioManager.RINGER_MODE_SILENT:   // 무음
                break;
            case AudioManager.RINGER_MODE_VIBRATE:  // 진동
                notificationDefaults |= Notification.DEFAULT_VIBRATE;
                break;
            default: // 그밖의 상태는 비적용.
                break;
        }
        mCompatBuilder.setDefaults(notificationDefaults);
                
        return mCompatBuilder.build();
    }
    
    @SuppressLint("Wakelock")
    private void acquireWakeLock(Context context) {
        // Wake Lock을 잡아서 CPU가 잠에서 깨도록 한다. (최대 5000 msec까지 유지)
        Loger.i(TAG, "Acquiring wake lock");
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, TAG);
        // The timed acquire releases itself after 5000 ms, which is why no reference to the lock
        // is kept. ACQUIRE_CAUSES_WAKEUP turns the screen on. ON_AFTER_RELEASE keeps the screen on
        // briefly after the lock is released.
        wakeLock.acquire(WAKE_LOCK_TIMEOUT);      
    }
    
    /**
     * 메세지 수신 시 callback 대기하기 위한 method
     * @param listener
     */
    public static void setListener(OnGCMReceiveListener listener) {
        synchronized (AbstractGCMReceiver.class) {
        	AbstractGCMReceiver.listener = listener;
		}
    }

    /**
     * Registration Id callback 대기하기 위한 method
     * @param listener
     */
    public static void setRegistrationListener(OnGCMRegistrationListener listener) {
        synchronized (AbstractGCMReceiver.class) {
            AbstractGCMReceiver.registListener = listener;
        }
    }

    /**
     * user callback을 위해 bundle의 특정 값을 변경한다.
     * @param bundle
     */
    protected abstract void getRowDataReplace(Bundle bundle);

    /**
     * 기본적인 notification 동작을 처리한다.
     * (NONE, ONLY_ALARM, MOVE_INTENT)
     * @param context
     * @param bundle
     * @return
     */
    protected abstract NotificationAction getNotificationAction(Context context, Bundle bundle);

    /**
     * notification id를 반환한다. 
     * 매번 새로운 view를 생성하는 경우는 system의 시간을 사용한다.
     * @param context
     * @param bundle
     * @return
     */
    protected abstract int getNotificationId(Context context, Bundle bundle);
    
    /**
     * normal notification icon를 반환한다.
     * SmallIcon과 달리 상단 상태바에 나타나는 normal icon 
     * @param context
     * @return
     */
    protected abstract int getNotificationNormalIcon(Context context);
    
    /**
     * small notification icon를 반환한다.
     * LargeIcon과 달리 노티피케이션창에 나타날 때 왼쪽에 나타나는 작은 이미지 
     * @param context
     * @return
     */
    protected abstract int getNotificationSmallIcon(Context context);
    
    /**
     * large notification icon를 반환한다.
     * SmallIcon과 달리 노티피케이션창에 나타날 때 가장 왼쪽에 나타나는 큰 이미지 
     * @param context
     * @param bundle
     * @return
     */
    protected abstract Bitmap getNotificationLargeIcon(Context context, Bundle bundle);
    
    /**
     * 노티피케이션 title String을 반환한다. 
     * @param context
     * @param bundle
     * @return
     */
    protected abstract CharSequence getNotificationTitle(Context context, Bundle bundle);
    
    /**
     * 노티피케이션 text String을 반환한다.
     * @param context
     * @param bundle
     * @return
     */
    protected abstract CharSequence getNotificationText(Context context, Bundle bundle);
    
    /**
     * 노티피케이션 Sound Uri를 반환한다.
     * @param context
     * @param bundle
     * @return
     */
    protected abstract Uri getNotificationSound(Context context, Bundle bundle);
    
    /**
     * 노티피케이션 large view 사용 여부를 설정한다.
     * 기본적으로 false => text만 표시되고, true => large view font로 설정된 text가 표시된다.
     * @param context
     * @param bundle
     * @return
     */
    protected abstract boolean isBigNotificationShow(Context context, Bundle bundle);
    
    /**
     * 노티피케이션 Large text view의 title을 설정할 때 사용한다.
     * 만약 빈 문자열을 반환할 경우, 일반 view의 타이틀을 설정한다.
     * @param context
     * @param bundle
     * @return
     */
    protected abstract CharSequence getBigNotificationTitle(Context context, Bundle bundle);
    
    /**
     * 노티피케이션 Large text view의 text를 설정할 때 사용한다.
     * 만약 null을 반환할 경우, 일반 view의 text를 설정한다.
     * @param context
     * @param bundle
     * @return
     */
    protected abstract CharSequence getBigNotificationText(Context context, Bundle bundle);
    
    /**
     * notification MOVE_INTENT 동작 Intent를 생성하여 반환한다.
     * @param context
     * @param bundle
     * @return
     */
    protected abstract Intent getWakeupIntent(Context context, Bundle bundle);
    
}
