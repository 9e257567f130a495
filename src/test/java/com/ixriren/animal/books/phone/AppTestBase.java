/*
 * Shared Robolectric base. Before each test it resets the SettingSharedPreferences singleton,
 * starts a new AnimalServer, stores that server's protocol-check URL as the app setting and grants
 * the camera permission; after each test it stops the server. Helpers seed server data, start the
 * app from LoginActivity, answer scanner requests, and pump the main looper while waiting for
 * background work or dialogs.
 */
package com.ixriren.animal.books.phone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixriren.animal.books.phone.main.LoginActivity;
import com.ixriren.animal.books.phone.preference.SettingSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AnimalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server and points the app's setting at it, with the camera granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AnimalServer server;

	/**
	 * Passed to the AnimalServer constructor for every test; subclasses override it, and this
	 * default gives 0.
	 */
	protected int newerVersionCode() {
		return 0;
	}

	@Before
	public void startServer() throws Exception {
		// Clearing the static mInstance through reflection makes the next getInstance build a new
		// object, so nothing from an earlier test is reused.
		Field instance = SettingSharedPreferences.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		server = new AnimalServer(newerVersionCode());
		// This must happen before launch(), so that LoginActivity's protocol check reaches this
		// server.
		SettingSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.protocolCheckUrl());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** runs the main looper until the condition holds (the app's requests run on worker threads) */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 10,000 ms. Each round idles the main looper, checks the condition, then
		// sleeps 10 ms so worker threads can post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** launches the app as Android does and lets the protocol check finish: the screen it opens */
	protected Intent launch() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		// LoginActivity finishes once the protocol check is done. The intent it started names the
		// next screen, or is null if it started none.
		waitFor(() -> login.get().isFinishing());
		return shadowOf(login.get()).getNextStartedActivity();
	}

	/** a member the server knows, whose email the app has stored */
	protected void member(String email, String name, String tel) {
		Map<String, Object> info = new HashMap<>();
		info.put("userNm", name);
		info.put("userTel", tel);
		// Replaces any earlier entry for the same email, and setEmailInfo makes the app treat this
		// member as the current reader.
		server.members.put(email, info);
		SettingSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setEmailInfo(email);
	}

	/** a serial the server holds for the member reader@example.com */
	protected void serial(String ctsId, String serial, String title, String subTitle) {
		Map<String, Object> entry = new LinkedHashMap<>();
		entry.put("ctsId", ctsId);
		entry.put("serial", serial);
		entry.put("title", title);
		entry.put("subTitle", subTitle);
		// A LinkedHashMap per entry and a list per member keep the serials in the order they were
		// added.
		server.serials.computeIfAbsent("reader@example.com", k -> new ArrayList<>()).add(entry);
	}

	/** the screen a started intent names */
	protected static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** answers the scanner that the activity started, as the scanner returns its result */
	protected static void scan(Activity activity, String contents) {
		// Takes the latest started intent as the scanner request, so it must be called before
		// anything else starts an activity.
		Intent request = shadowOf(activity).getNextStartedActivity();
		Intent result = new Intent();
		result.putExtra("SCAN_RESULT", contents);
		result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** the next dialog shown, waiting for it */
	protected static Dialog waitForDialog(Dialog previous) {
		// A non-null previous dialog is skipped until a newer one shows; passing null accepts any
		// dialog that is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	protected static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	protected static void confirm(Dialog dialog) {
		dialog.findViewById(R.id.rl_confirm).performClick();
		// Idling afterwards runs whatever the click posted to the main thread before the caller
		// checks state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
