/*
 * Drives the app's start path under Robolectric: the launch whose protocol check against the
 * test's server ends on MainActivity, the alert when that server is unreachable, and
 * PermissionsActivity's grant, deny and back outcomes. The permission tests deny CAMERA before
 * LoginActivity is built, so LoginActivity starts PermissionsActivity for a result instead of
 * going on. Robolectric only records started activities, so each requested screen is built from
 * the recorded intent, and its result is handed back by hand.
 */
package com.ixriren.animal.books.phone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixriren.animal.books.phone.main.LoginActivity;
import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.books.phone.main.PermissionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The protocol check at start, and the permission screen. */
public class StartTest extends AppTestBase {

	@Test
	public void protocolCheckStoresServerProtocolsAndOpensMain() {
		// The start flow must end on an intent for MainActivity, which means the protocol check
		// went through and no other screen came in between.
		Intent main = launch();
		assertEquals(MainActivity.class.getName(), target(main));
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		// The check's answer is kept in the application's NextS context, so the ANIMAL05 code must
		// resolve to the server's own gateway address for that code.
		assertEquals(server.url("/gw/ANIMAL05"), app.getNextSContext().getProtocolUrl("ANIMAL05"));
	}

	@Test
	public void unreachableServerAlertsThenCloses() {
		// Stopping the server before LoginActivity exists makes the protocol check fail at
		// connection, which is the case under test.
		server.stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog alert = waitForDialog(null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_error), message(alert));
		// The activity has to stay open while the alert is up and finish only once the alert is
		// confirmed, so closing too early fails here as much as never closing.
		assertTrue(!login.isFinishing());
		confirm(alert);
		assertTrue(login.isFinishing());
	}

	@Test
	public void permissionGrantedEndsOk() {
		// Denying CAMERA first is what makes LoginActivity hand off to PermissionsActivity for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(PermissionsActivity.class.getName(), target(request));

		// The recorded request is replayed into a PermissionsActivity built here, because
		// Robolectric does not launch started activities itself.
		PermissionsActivity permissions = open(PermissionsActivity.class, request);
		click(permissions.findViewById(R.id.title_right));
		// Clicking the title's right view must ask the system for CAMERA as the first requested
		// permission.
		assertEquals(Manifest.permission.CAMERA, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
		// The grant is applied to the shadow application before the callback is fed by hand,
		// because Robolectric does not deliver onRequestPermissionsResult on its own.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		permissions.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(permissions.isFinishing());
		// A granted CAMERA ends the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(permissions).getResultCode());
	}

	@Test
	public void permissionDeniedLeadsToAppSettings() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		PermissionsActivity permissions = open(PermissionsActivity.class, new Intent());
		click(permissions.findViewById(R.id.title_right));
		// A denied result brings up a dialog, and confirming it must open the app-details settings
		// screen for this exact package, matched by action and by the package: data URI.
		permissions.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
		confirm(waitForDialog(null));
		Intent settings = shadowOf(permissions).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + permissions.getPackageName(), settings.getDataString());
	}

	@Test
	public void backFromPermissionsClosesLogin() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		Intent request = shadowOf(login.get()).getNextStartedActivityForResult().intent;
		PermissionsActivity permissions = open(PermissionsActivity.class, request);
		// The left title view backs out of the screen. Its result code is then delivered to
		// LoginActivity through receiveResult, since the two activities are not linked, and
		// LoginActivity must finish on it.
		click(permissions.findViewById(R.id.title_left));
		assertTrue(permissions.isFinishing());
		shadowOf(login.get()).receiveResult(request, shadowOf(permissions).getResultCode(), null);
		assertTrue(login.get().isFinishing());
	}
}
