/*
 * Drives a caller's login screen and its progress screen against the server that the base class
 * holds. It then checks what a login leaves behind: the application's session context, the
 * server's session and push-registration maps, the next activity started, and the saved login
 * preferences. Every case first calls loginScreen with an id and password, then calls progress
 * with a string naming the result, such as success:true or error:LOGIN002. The push-failure case
 * sets registrationFails before loginScreen.
 */
package com.ixriren.animal.common;

import android.app.Activity;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.common.helper.activity.LoginActivityHelper;
import com.ixriren.animal.common.helper.activity.LoginStateHelper;
import com.ixriren.animal.common.helper.activity.ProgressActivityHelper;
import com.ixriren.animal.common.model.DeviceInfo;
import com.ixriren.animal.common.model.LoginInfo;
import com.ixriren.animal.common.model.NextSContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A caller's login and progress screens through LoginActivityHelper and ProgressActivityHelper. */
public class LoginFlowTest extends CallerLoginBase {
	@Test
	public void loginInstallsContextRegistersPushAndGoesHome() {
		loginScreen("kim", "lion-2024");
		Activity progress = progress("success:true");
		NextSApplication application = (NextSApplication) RuntimeEnvironment.getApplication();
		NextSContext context = application.getNextSContext();
		assertEquals("101", context.getEmpSeq());
		// The context's token must be one that the server put into sessions when it answered P281,
		// and that session's user must be the one who just logged in.
		assertEquals("kim", server.sessions.get(context.getToken()).get("loginId"));

		// pushRegIdNormalYn "N": GCM registration and the P016 push setting come before the success
		assertEquals(DeviceInfo.getRegistrationId(progress), server.pushRegIds.get(context.getDeviceId()));

		// Feeds the progress screen's OK result back to the login helper by hand, as the framework
		// would when the progress activity finishes; this result is what makes the login screen
		// start MainActivity and finish itself.
		loginHelper.onActivityResult(LoginActivityHelper.PROGRESS_ACTIVITY, Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());

		// check and logout both take the progress activity. logout must drop the application's
		// context, after which check no longer reports a login.
		assertTrue(LoginStateHelper.check(progress, Activity.class));
		LoginStateHelper.logout(progress, Activity.class);
		assertNull(application.getNextSContext());
		assertFalse(LoginStateHelper.check(progress, Activity.class));
	}

	@Test
	public void failedPushRegistrationStillCompletesLogin() {
		registrationFails = true;
		loginScreen("kim", "lion-2024");
		progress("success:true");
		// With registration failing, no device id ever reaches P016, yet the login still ends in
		// success:true.
		assertTrue(server.pushRegIds.isEmpty());
	}

	@Test
	public void sameLoginAgainIsNotAChange() {
		loginScreen("kim", "lion-2024");
		progress("success:true");
		loginScreen("kim", "lion-2024");
		// A second login with the same id and password ends in success:false, which the test name
		// reads as no change of login.
		progress("success:false");
	}

	@Test
	public void wrongPasswordTurnsAutoLoginOffAndDropsPassword() {
		// Saves a login with auto login on and a stored password, as a returning user would have
		// it, before trying a wrong password.
		LoginInfo saved = new LoginInfo(RuntimeEnvironment.getApplication(), server.protocolCheckUrl());
		saved.setMobileId("animal");
		saved.setLoginId("kim");
		saved.setPasswd("old-password");
		saved.setSaveId(true);
		saved.setAutoLogin(true);
		saved.writeToSharedPreferences(RuntimeEnvironment.getApplication());
		loginScreen("kim", "lion-2023");
		// The server answers P281 with LOGIN002 whenever the password doesn't match the user's
		// entry.
		progress("error:LOGIN002");
		// Reads the preferences anew, so the asserts see what the failed login wrote back rather
		// than the object saved above.
		LoginInfo stored = new LoginInfo(RuntimeEnvironment.getApplication(), server.protocolCheckUrl());
		assertFalse(stored.isAutoLogin());
		assertNull(stored.getPasswd());
	}

	@Test
	public void emptyPasswordIsAskedFor() {
		loginScreen("kim", "");
		// An empty password makes onLogin answer false. The dialog text is the field's label
		// string followed by the please-input string.
		assertFalse(loginHelper.onLogin());
		assertEquals(login.getString(R.string.email) + login.getString(R.string.plz_input_text), message(waitForDialog(null)));
	}
}
