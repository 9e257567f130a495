/*
 * Builds a login screen and a progress screen on plain Activities with LoginActivityHelper and
 * ProgressActivityHelper, the way a client of the library would, for tests that need a logged-in
 * session. loginScreen must run before progress, because it creates the helper and fills the
 * fields. progress then calls onLogin, carries the loginInfo bundle into a new activity and runs
 * the progress helper. If the login reaches GCM registration, it completes or fails that
 * registration through PushTest. Listener outcomes are queued in outcomes and checked one at a
 * time.
 */
package com.ixriren.animal.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.ixriren.animal.books.phone.AppTestBase;
import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.common.helper.activity.LoginActivityHelper;
import com.ixriren.animal.common.helper.activity.LoginActivityHelperConfig;
import com.ixriren.animal.common.helper.activity.ProgressActivityHelper;
import com.ixriren.animal.common.helper.activity.ProgressActivityHelperConfig;
import com.ixriren.animal.common.helper.receiver.GCMHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A caller's login and progress screens, built as the library expects a caller to build them. */
public abstract class CallerLoginBase extends AppTestBase {
	/** what the progress listener heard: "success:<loginChanged>" or "error:<code>" */
	protected final List<String> outcomes = new ArrayList<>();
	protected Activity login;
	protected LoginActivityHelper loginHelper;
	private EditText user;
	private EditText password;
	/** whether the GCM registration that a login starts ends in an error */
	protected boolean registrationFails;

	@Before
	public void registerReceiver() {
		// Registered before each test for the registration action and not exported, so
		// registration broadcasts sent within the app reach CallerGCMReceiver.
		RuntimeEnvironment.getApplication().registerReceiver(new CallerGCMReceiver(), new IntentFilter(GCMHelper.ACTION_REGISTRATION), Context.RECEIVER_NOT_EXPORTED);
	}

	/** the caller's login screen with its fields filled */
	protected void loginScreen(String loginId, String passwd) {
		login = Robolectric.buildActivity(Activity.class).setup().get();
		user = new EditText(login);
		password = new EditText(login);
		LoginActivityHelperConfig config = new LoginActivityHelperConfig();
		config.setServerUrl(server.protocolCheckUrl());
		config.setCompanyId("animal");
		config.setUserEdit(user);
		config.setPasswordEdit(password);
		config.setUserIdStringId(R.string.name);
		config.setPasswordStringId(R.string.email);
		config.setHomeActivityClass(MainActivity.class);
		// The helper is bound to the two fields here, and the fields are only filled afterwards.
		loginHelper = new LoginActivityHelper(login, config);
		user.setText(loginId);
		password.setText(passwd);
	}

	/** the caller's progress screen, started with what onLogin put into the intent */
	protected Activity progress(String expectedOutcome) {
		// onLogin must accept the fields. The loginInfo bundle it leaves on the login activity's
		// intent is copied under the same key into the progress activity's intent.
		assertTrue(loginHelper.onLogin());
		Intent intent = new Intent().putExtra("loginInfo", login.getIntent().getBundleExtra("loginInfo"));
		Activity progress = Robolectric.buildActivity(Activity.class, intent).setup().get();
		new ProgressActivityHelper(progress, new ProgressActivityHelperConfig(), new ProgressActivityHelper.OnLoginProgressListener() {
			@Override
			public void onLoginSuccess(boolean loginChanged) {
				outcomes.add("success:" + loginChanged);
			}

			@Override
			public void onLoginError(ProgressActivityHelper.ResponseError error) {
				outcomes.add("error:" + (error == null ? null : error.code));
			}
		}).start();
		// The login either ends on its own or starts a service for GCM registration, and the wait
		// ends on whichever comes first.
		waitFor(() -> !outcomes.isEmpty() || shadowOf(progress).peekNextStartedService() != null);
		// With no outcome yet, the started registration is completed or failed according to
		// registrationFails, and the test waits again for the listener.
		if (outcomes.isEmpty()) {
			if (registrationFails) {
				PushTest.failRegistration(progress);
			} else {
				PushTest.runRegistration(progress);
			}
			waitFor(() -> !outcomes.isEmpty());
		}
		// Takes the oldest outcome off the queue, so repeated logins in one test each check their
		// own result.
		assertEquals(expectedOutcome, outcomes.remove(0));
		return progress;
	}
}
