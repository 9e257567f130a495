/*
 * Walks SignInActivity through sign-up, viewing an existing member and withdrawal. At each step it
 * checks the dialogs, the stored email, the server's member map, the button labels, and whether
 * the member QR image is drawn.
 */
package com.ixriren.animal.books.phone;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.books.phone.preference.SettingSharedPreferences;
import com.ixriren.animal.books.phone.sign.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, member info and withdraw (ANIMAL01, ANIMAL02, ANIMAL06). */
public class SignInTest extends AppTestBase {

	private SignInActivity openSignIn() {
		MainActivity main = open(MainActivity.class, launch());
		Intent signIn = shadowOf(main).getNextStartedActivity();
		// Without a stored email the main screen starts sign-in by itself; with one it starts
		// nothing, so an explicit intent is built instead.
		return open(SignInActivity.class, signIn != null ? signIn : new Intent(main, SignInActivity.class));
	}

	private static String text(SignInActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean qrShown(SignInActivity activity) {
		// Any BitmapDrawable counts as the drawn code; after withdrawal the image is expected to
		// be null.
		return ((ImageView) activity.findViewById(R.id.iv_generated_qrcode)).getDrawable() instanceof BitmapDrawable;
	}

	private static void agree(SignInActivity activity) {
		// bt_add first shows the privacy notice, and confirming that notice is what triggers
		// validation and the request, so every add goes through this helper.
		click(activity.findViewById(R.id.bt_add));
		Dialog privacy = waitForDialog(null);
		assertEquals(activity.getString(R.string.privacy_info), message(privacy));
		confirm(privacy);
	}

	@Test
	public void signUpStoresEmailAndDrawsMemberCode() {
		SignInActivity signIn = openSignIn();
		// Back before any registration is refused with a warning, and the screen stays open.
		signIn.onBackPressed();
		assertEquals(signIn.getString(R.string.warnning_input_info), message(waitForDialog(null)));
		assertFalse(signIn.isFinishing());

		agree(signIn);
		// With every field empty, validation stops at the email and the server receives nothing.
		assertEquals("이메일을 입력하세요", message(waitForDialog(null)));
		assertTrue(server.members.isEmpty());

		((EditText) signIn.findViewById(R.id.et_email)).setText("reader@example.com");
		((EditText) signIn.findViewById(R.id.et_name)).setText("김독자");
		((EditText) signIn.findViewById(R.id.et_phone)).setText("010-1234-5678");
		agree(signIn);
		assertEquals(signIn.getString(R.string.warnning_addmember_success), message(waitForDialog(null)));
		// The image can appear later than the dialog, so this polls for it.
		waitFor(() -> qrShown(signIn));
		assertEquals("reader@example.com", SettingSharedPreferences.getInstance(signIn).getEmailInfo());
		assertEquals("김독자", server.members.get("reader@example.com").get("userNm"));
		assertEquals("010-1234-5678", server.members.get("reader@example.com").get("userTel"));
		// After sign-up the screen switches to member mode: the title button reads withdraw and
		// the add button reads modify.
		assertEquals(signIn.getString(R.string.btn_withdraw), text(signIn, R.id.title_right_text));
		assertEquals(signIn.getString(R.string.btn_modify), ((Button) signIn.findViewById(R.id.bt_add)).getText().toString());
		// Once the member is registered, back closes the screen, unlike the first attempt.
		signIn.onBackPressed();
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void memberSeesInfoFromServer() {
		member("reader@example.com", "김독자", "010-1234-5678");
		SignInActivity signIn = openSignIn();
		// The fields are filled from the server's answer after the screen opens, so the test waits
		// for the code before reading them.
		waitFor(() -> qrShown(signIn));
		assertEquals("reader@example.com", text(signIn, R.id.et_email));
		assertEquals("김독자", text(signIn, R.id.et_name));
		assertEquals("010-1234-5678", text(signIn, R.id.et_phone));
		assertEquals(signIn.getString(R.string.btn_withdraw), text(signIn, R.id.title_right_text));
	}

	@Test
	public void withdrawClearsEmailFormAndCode() {
		member("reader@example.com", "김독자", "010-1234-5678");
		SignInActivity signIn = openSignIn();
		waitFor(() -> qrShown(signIn));
		// By the time the withdraw dialog shows, the server entry is gone, the stored email is
		// empty, the form is reset, and the button reads regist again.
		click(signIn.findViewById(R.id.title_right));
		assertEquals(signIn.getString(R.string.warnning_withdraw1), message(waitForDialog(null)));
		assertTrue(server.members.isEmpty());
		assertEquals("", SettingSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getEmailInfo());
		assertEquals("", text(signIn, R.id.et_email));
		assertEquals("", text(signIn, R.id.et_name));
		assertNull(((ImageView) signIn.findViewById(R.id.iv_generated_qrcode)).getDrawable());
		assertEquals(signIn.getString(R.string.regist), ((Button) signIn.findViewById(R.id.bt_add)).getText().toString());
	}
}
