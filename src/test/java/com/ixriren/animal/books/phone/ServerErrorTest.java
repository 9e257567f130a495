/*
 * Checks how error answers become a dialog plus an action. An email the server does not know makes
 * SignInActivity show the not-a-member message and restart sign-up. A serial the server cannot
 * register leaves StudyActivity open, and a VER0001 result opens its message as a URL and ends the
 * screen.
 */
package com.ixriren.animal.books.phone;

import android.app.Dialog;
import android.content.Intent;

import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.books.phone.preference.SettingSharedPreferences;
import com.ixriren.animal.books.phone.sign.SignInActivity;
import com.ixriren.animal.books.phone.study.StudyActivity;
import com.ixriren.animal.books.phone.study.request.SerialListReqMessage;
import com.ixriren.animal.common.model.GatewayResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An error answer leads to the dialog and action that CommonErrorMsg names. */
public class ServerErrorTest extends AppTestBase {

	@Test
	public void unknownMemberIsSentToSignUp() {
		// The email is saved in settings but never added to server.members, so the member lookup
		// fails.
		settings().setEmailInfo("gone@example.com");
		MainActivity main = open(MainActivity.class, launch());
		click(main.findViewById(R.id.fl_main_membership));
		SignInActivity signIn = open(SignInActivity.class, shadowOf(main).getNextStartedActivity());
		Dialog error = waitForDialog(null);
		assertEquals("가입된 회원이 아닙니다.", message(error));
		confirm(error);
		// After confirming, sign-in starts a new SignInActivity and finishes itself.
		assertEquals(SignInActivity.class.getName(), target(shadowOf(signIn).getNextStartedActivity()));
		assertTrue(signIn.isFinishing());
	}

	private static SettingSharedPreferences settings() {
		return SettingSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void errorCodesTakeTheirActions() {
		member("reader@example.com", "김독자", "010-1234-5678");
		MainActivity main = open(MainActivity.class, launch());
		click(main.findViewById(R.id.fl_main_study));
		StudyActivity study = open(StudyActivity.class, shadowOf(main).getNextStartedActivity());

		// a serial of no content in the catalogue: UC6003, the dialog alone
		click(study.findViewById(R.id.title_right));
		scan(study, "#dzsn;9999;0001;123456789012924");
		Dialog error = waitForDialog(null);
		assertEquals("등록할 수 없는 시리얼입니다.", message(error));
		confirm(error);
		assertFalse(study.isFinishing());
		assertNull(shadowOf(study).getNextStartedActivity());

		// VER0001: the message is opened as an address and the screen ends
		GatewayResponse response = new GatewayResponse();
		response.setResultCode("VER0001");
		response.setResultMessage("http://127.0.0.1/app");
		// Feeds a built response straight into the activity's result handler, so no server request
		// is made.
		study.getNetworkResultHandler().error(new SerialListReqMessage(study), response);
		// Passing error skips the earlier dialog, which stays the latest until the new one shows.
		confirm(waitForDialog(error));
		Intent view = shadowOf(study).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/app", view.getDataString());
		assertTrue(study.isFinishing());
	}
}
