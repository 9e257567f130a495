/*
 * Sets up a caller's web screen the way a client would, with a WebView, a NextSBridgeConfig, a
 * CallerBridge and a HybridWebViewHelper, and checks what the bridge does for pages. After a login
 * through CallerLoginBase, pages load from the NextS/web01 folder under the files directory, and
 * pushed pages go to WebViewActivity. The bridge also answers protocol URLs, stored values,
 * location and base data, and hands a scan result back to the page. A file download is saved and
 * opened, and a failed one is reported. Without a login, init refuses and starts the configured
 * login activity.
 */
package com.ixriren.animal.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.books.phone.qrscan.WebViewActivity;
import com.ixriren.animal.common.helper.LocationHelper;
import com.ixriren.animal.common.helper.view.BarProgressDialogConfig;
import com.ixriren.animal.common.hybrid.HybridWebViewHelper;
import com.ixriren.animal.common.hybrid.NextSBridgeConfig;
import com.ixriren.animal.common.hybrid.WebDataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A caller's web screen through HybridWebViewHelper and its bridge. */
public class HybridBridgeTest extends CallerLoginBase {
	private Activity activity;
	private WebView webView;
	private CallerBridge bridge;
	private HybridWebViewHelper helper;

	/**
	 * Builds a fresh activity and WebView on each call and shares them between bridge and helper.
	 * The login class is plain Activity, so a redirect to login can be recognised by class name.
	 */
	private void webScreen() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new WebView(activity);
		activity.setContentView(webView);
		NextSBridgeConfig config = new NextSBridgeConfig();
		config.setActivity(activity);
		config.setWebView(webView);
		config.setLoginActivityClass(Activity.class);
		config.setHomeActivityClass(MainActivity.class);
		config.setWebViewActivityClass(WebViewActivity.class);
		config.setBarProgressDialogConfig(new BarProgressDialogConfig(R.style.AppTheme, R.layout.activity_common, R.id.common_progressbar));
		bridge = new CallerBridge(config);
		helper = new HybridWebViewHelper(activity, webView, null);
	}

	/**
	 * The file URL a page path is expected to load from, inside the web01 folder.
	 */
	private String local(String path) {
		return "file://" + activity.getFilesDir().getAbsolutePath() + "/NextS/web01" + path;
	}

	@Test
	public void bridgeServesPagesOfALoggedInSession() throws Exception {
		loginScreen("kim", "lion-2024");
		progress("success:true");
		webScreen();
		// init succeeds only with a session, and pages must not get file-URL access.
		assertTrue(helper.init(bridge));
		assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
		assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
		helper.loadHomeFile();
		assertEquals(local("/home/index.html"), shadowOf(webView).getLastLoadedUrl());

		// "current" loads the page in this WebView, while "push" starts WebViewActivity for a
		// result with the page path as its url extra.
		bridge.gotoPage("/1001/P01.html", "current");
		assertEquals(local("/1001/P01.html"), shadowOf(webView).getLastLoadedUrl());
		bridge.gotoPage("/1001/P02.html", "push");
		Intent pushed = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(WebViewActivity.class.getName(), pushed.getComponent().getClassName());
		assertEquals("/1001/P02.html", pushed.getStringExtra("url"));

		// Protocol URLs come from the session's protocol list, so ANIMAL04 resolves to the
		// server's gateway address for it.
		assertEquals(server.url("/gw/ANIMAL04"), bridge.getProtocolUrl("ANIMAL04"));
		// setValue stores the key/value pairs of the first element, and getValue with a key list
		// returns them as one JSON object.
		bridge.setValue("{\"key\":[{\"theme\":\"dark\"}]}");
		assertEquals("{\"theme\":\"dark\"}", bridge.getValue("{\"key\":[\"theme\"]}"));
		// The name search is passed to the caller's callOrgSrchName along with its callback, and
		// it is the only caller hook hit so far.
		bridge.callOrgSrch("김", "fncFound");
		assertEquals("[orgSrchName 김 fncFound]", bridge.calls.toString());

		// With fine location granted, a simulated GPS fix reaches LocationHelper, and callGps
		// reports its latitude and longitude as JSON.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		LocationHelper.requestLocationUpdates(activity);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(37.5);
		location.setLongitude(127.0);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(location);
		waitFor(() -> LocationHelper.getLocation() != null);
		assertEquals("{\"latitude\":37.5,\"longitude\":127.0}", bridge.callGps());

		// writeBaseData wraps the data in a getBaseData function that returns it as a
		// single-quoted JavaScript string, so each ' becomes \'.
		WebDataHelper.writeBaseData(activity, "{'name':'kim'}");
		String baseData = new String(Files.readAllBytes(new File(activity.getFilesDir(), "NextS/web01/NextS/js/base_data.js").toPath()), "UTF-8");
		assertEquals("function getBaseData() {\n\treturn '{\\'name\\':\\'kim\\'}';\n}\n", baseData);
		// In the second case each backslash is doubled and each double quote is escaped, so the
		// two characters \n are written as \\n.
		WebDataHelper.writeBaseData(activity, "{\"memo\":\"C:\\\\web\\n\\\"hi\\\"\"}");
		baseData = new String(Files.readAllBytes(new File(activity.getFilesDir(), "NextS/web01/NextS/js/base_data.js").toPath()), "UTF-8");
		assertEquals("function getBaseData() {\n\treturn '{\\\"memo\\\":\\\"C:\\\\\\\\web\\\\n\\\\\\\"hi\\\\\\\"\\\"}';\n}\n", baseData);

		// a scanned code reaches the page's callback as a string
		Intent scanned = new Intent().putExtra("callback", "fncScan").putExtra("scanData", "#dzcc;1001;P01");
		// The callback and scanData extras come back as a call of that callback with the code
		// quoted as a string. The main looper is idled before the last evaluated script is read.
		helper.onActivityResult(888, Activity.RESULT_OK, scanned);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("fncScan(\"#dzcc;1001;P01\")", shadowOf(webView).getLastEvaluatedJavascript());
	}

	@Test
	public void pageDownloadsAFileAndOpensIt() throws Exception {
		webScreen();
		// The file is saved under its given name in the public Downloads folder and then opened
		// with ACTION_VIEW on its file URI. The wait covers the asynchronous download.
		bridge.gotoFile("", server.url("/contents/1002/P01.html"), "whale.html");
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "whale.html");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + file.getAbsolutePath(), view.getDataString());
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("고래"));

		// a failed download closes its progress dialog and shows the error
		bridge.gotoFile("", server.url("/contents/9999.html"), "none.html");
		// The download's progress dialog is taken first, so the alert awaited next is a different
		// dialog. The progress dialog must then be dismissed, and the alert must carry the failed
		// URL.
		Dialog progress = ShadowDialog.getLatestDialog();
		Dialog alert = waitForDialog(progress);
		assertFalse(progress.isShowing());
		assertEquals(server.url("/contents/9999.html"), message(alert));
	}

	@Test
	public void withoutSessionThePageGoesToLogin() {
		webScreen();
		// Without a login, init returns false and starts the configured login class, here plain
		// Activity.
		assertFalse(helper.init(bridge));
		assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
