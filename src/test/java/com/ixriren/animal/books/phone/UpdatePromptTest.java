/*
 * Runs the start with the test's server advertising a newer app version. It checks the confirm and
 * cancel paths of the update prompt on LoginActivity, and which appVer answers
 * ProtocolCheckService.checkUpdate accepts. The newerVersionCode override makes the server's
 * answer carry version 2.
 */
package com.ixriren.animal.books.phone;

import android.app.Dialog;
import android.content.Intent;

import com.ixriren.animal.books.phone.main.LoginActivity;
import com.ixriren.animal.books.phone.main.data.AnimalLoginInfo;
import com.ixriren.animal.common.service.ProtocolCheckService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer version in the protocol check answer prompts for the update. */
public class UpdatePromptTest extends AppTestBase {

	/**
	 * The version the base class has the server advertise, which the prompt text then quotes as 2.
	 */
	@Override
	protected int newerVersionCode() {
		return 2;
	}

	@Test
	public void confirmOpensUpdateUrlAndFinishes() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog prompt = waitForDialog(null);
		assertEquals("새 버전 2 이 있습니다.", message(prompt));
		confirm(prompt);
		Intent view = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url("/download/app"), view.getDataString());
		assertTrue(login.isFinishing());
	}

	@Test
	public void onlyANewerVersionWithAnAddressAsksForUpdate() {
		// Built without setup(), so no protocol check runs, and checkUpdate is called directly on
		// a service made for this activity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).get();
		ProtocolCheckService service = new ProtocolCheckService(login, null, new AnimalLoginInfo(login, server.protocolCheckUrl()));
		// A missing appVer, version 1, an empty url and a non-numeric version all return false.
		// Only version 2 with a non-empty url returns true.
		assertFalse(service.checkUpdate(Collections.<String, Object>emptyMap()));
		assertFalse(service.checkUpdate(appVer("1", "http://127.0.0.1/app")));
		assertFalse(service.checkUpdate(appVer("2", "")));
		assertFalse(service.checkUpdate(appVer("abc", "http://127.0.0.1/app")));
		assertTrue(service.checkUpdate(appVer("2", "http://127.0.0.1/app")));
	}

	private static Map<String, Object> appVer(String ver, String url) {
		Map<String, Object> appVer = new HashMap<>();
		appVer.put("ver", ver);
		appVer.put("url", url);
		return Collections.<String, Object>singletonMap("appVer", appVer);
	}

	@Test
	public void cancelFinishesWithoutMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitForDialog(null).cancel();
		// The main looper is idled so that any work queued by the cancel runs before the activity
		// is checked for finishing with nothing started.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
