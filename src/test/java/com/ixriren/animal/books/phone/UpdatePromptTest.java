package com.ixriren.animal.books.phone;

import android.app.Dialog;
import android.content.Intent;

import com.ixriren.animal.books.phone.main.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a newer version in the protocol check answer prompts for the update. */
public class UpdatePromptTest extends AppTestBase {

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
	public void cancelFinishesWithoutMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitForDialog(null).cancel();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
