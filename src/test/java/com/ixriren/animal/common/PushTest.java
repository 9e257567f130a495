/*
 * Checks the GCM path under Robolectric. GCMHelper starts RegistrationIntentService, and the token
 * comes back as an ACTION_REGISTRATION broadcast to a CallerGCMReceiver registered here. A message
 * handed to GcmListenerService must end up as a posted notification. The registration listener is
 * static, so @Before sets it to collect what each registration reports and @After clears it so
 * that it doesn't reach later tests. runRegistration and failRegistration are static, so they
 * answer a registration either way without a PushTest instance.
 */
package com.ixriren.animal.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixriren.animal.books.phone.AppTestBase;
import com.ixriren.animal.common.helper.receiver.GCMHelper;
import com.ixriren.animal.common.model.DeviceInfo;
import com.ixriren.animal.common.receiver.AbstractGCMReceiver;
import com.ixriren.animal.common.receiver.service.GcmListenerService;
import com.ixriren.animal.common.receiver.service.RegistrationIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GCM registration and a delivered message shown as a notification. */
public class PushTest extends AppTestBase {
	/**
	 * Filled by the registration listener when a broadcast arrives; the tests wait for it with
	 * waitFor rather than reading it right after the call.
	 */
	private final List<String> registrations = new ArrayList<>();
	private Context context;

	@Before
	public void registerReceiver() {
		context = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter(GCMHelper.ACTION_REGISTRATION);
		filter.addAction(GCMHelper.ACTION_RECEIVE);
		// Registered with RECEIVER_NOT_EXPORTED, so only broadcasts from within this package reach
		// it; that is why failRegistration sets the package on its intent.
		context.registerReceiver(new CallerGCMReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
		AbstractGCMReceiver.setRegistrationListener(registrations::add);
	}

	@After
	public void dropListener() {
		AbstractGCMReceiver.setRegistrationListener(null);
	}

	/** runs the registration service that GCMHelper started */
	static void runRegistration(Activity activity) {
		// GCMHelper.registerGCM only starts the service, and Robolectric records the start instead
		// of running it, so the intent is taken from the shadow and run here by hand.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
		// handleIntent runs the service's work on this thread with the recorded intent.
		Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
	}

	/** answers a registration with an error, as RegistrationIntentService does when getToken fails */
	static void failRegistration(Context context) {
		// The error extra marks the broadcast as a failed registration; the test below expects the
		// receiver to clear the stored id and report null.
		context.sendBroadcast(new Intent(GCMHelper.ACTION_REGISTRATION).setPackage(context.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE"));
	}

	@Test
	public void registrationStoresTokenAndMessageIsNotified() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GCMHelper.registerGCM(activity);
		runRegistration(activity);
		waitFor(() -> !registrations.isEmpty());
		String token = registrations.get(0);
		// The InstanceID stub builds tokens as id:sender:scope, so a token from it ends with the
		// GCM sender and the GCM scope.
		assertTrue(token.endsWith(":" + GCMHelper.GCM_SENDER + ":GCM"));
		assertEquals(token, DeviceInfo.getRegistrationId(activity));

		Intent message = new Intent();
		// from names the sender; the stub service removes it, and the other extras become the data
		// bundle passed to onMessageReceived.
		message.putExtra("from", GCMHelper.GCM_SENDER);
		message.putExtra("title", "새 그림책");
		message.putExtra("msg", "고래 이야기가 나왔습니다.");
		// startCommand calls onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(GcmListenerService.class, message).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getNotification(7) != null);
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("새 그림책", shadowOf(notification).getContentTitle().toString());
		assertEquals("고래 이야기가 나왔습니다.", shadowOf(notification).getContentText().toString());
	}

	@Test
	public void registrationErrorClearsIdAndReportsNull() {
		// Seeds an old id first, so the test can see the error replace it with an empty string
		// rather than leave it.
		DeviceInfo.setRegistrationId(context, "old");
		failRegistration(context);
		waitFor(() -> !registrations.isEmpty());
		// A failed registration reports null to the listener, not the old id.
		assertNull(registrations.get(0));
		assertEquals("", DeviceInfo.getRegistrationId(context));
	}
}
