/*
 * Opens QrScanActivity from the main menu's QR tile, with one member and one registered serial for
 * ctsId 1001, and then feeds it scanner results. A content code opens WebViewActivity on the
 * matching server page. Each kind of failure shows one alert and closes the scanner, and a
 * cancelled scan simply closes it.
 */
package com.ixriren.animal.books.phone;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixriren.animal.books.phone.introduction.IntroductionActivity;
import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.books.phone.qrscan.QrScanActivity;
import com.ixriren.animal.books.phone.qrscan.WebViewActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR content (ANIMAL04 then ANIMAL05), the web content and introduction screens. */
public class QrScanTest extends AppTestBase {

	private MainActivity main;

	private QrScanActivity openScan() {
		member("reader@example.com", "김독자", "010-1234-5678");
		// Only ctsId 1001 is registered for this member, and the failure cases below depend on
		// that.
		serial("1001", "#dzsn;1001;0001;123456789012924", "사자와 친구들", "초원의 동물");
		main = open(MainActivity.class, launch());
		click(main.findViewById(R.id.fl_main_qr));
		return open(QrScanActivity.class, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void contentCodeOpensItsPage() {
		QrScanActivity qrScan = openScan();
		scan(qrScan, "#dzcc;1001;P02");
		// The scanner closes itself after handing off, so the next intent is read only once
		// isFinishing holds.
		waitFor(qrScan::isFinishing);
		Intent web = shadowOf(qrScan).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), target(web));
		assertEquals(server.url("/contents/1001/P02.html"), web.getStringExtra(WebViewActivity.EXTRA_URL));

		WebViewActivity page = open(WebViewActivity.class, web);
		// Checks that the WebView really loaded the URL given as EXTRA_URL, not only that the
		// extra was set.
		assertEquals(server.url("/contents/1001/P02.html"), shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
		click(page.findViewById(R.id.title_left));
		assertTrue(page.isFinishing());
	}

	@Test
	public void eachFailureEndsWithItsAlert() {
		// Each row pairs a scanned string with the alert text it must produce: two come from app
		// string resources, the third is a literal.
		String[][] cases = {
				{"#dzcc;1002;P01", main(R.string.warnning_serial_regist)},
				{"#dzsn;1001;0001;123456789012924", main(R.string.warnning_not_contentcode)},
				{"#dzcc;1001;P09", "콘텐츠 코드가 없습니다."}};
		for (String[] failure : cases) {
			// openScan runs again for every case, giving each case a new main screen and scanner
			// on the same server.
			QrScanActivity qrScan = openScan();
			scan(qrScan, failure[0]);
			android.app.Dialog alert = waitForDialog(null);
			assertEquals(failure[0], failure[1], message(alert));
			confirm(alert);
			assertTrue(qrScan.isFinishing());
			// After a failure is confirmed, the scanner must start no further screen.
			assertNull(shadowOf(qrScan).getNextStartedActivity());
		}
	}

	/**
	 * Looks up a string resource by id through the application context.
	 */
	private static String main(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void cancelledScanCloses() {
		QrScanActivity qrScan = openScan();
		// Takes the scanner request that was started for a result and answers it with
		// RESULT_CANCELED and no data.
		Intent request = shadowOf(qrScan).getNextStartedActivityForResult().intent;
		shadowOf(qrScan).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertTrue(qrScan.isFinishing());
	}

	@Test
	public void introductionTitleGoesBack() {
		member("reader@example.com", "김독자", "010-1234-5678");
		main = open(MainActivity.class, launch());
		click(main.findViewById(R.id.fl_main_intro));
		IntroductionActivity intro = open(IntroductionActivity.class, shadowOf(main).getNextStartedActivity());
		click(intro.findViewById(R.id.title_left));
		assertTrue(intro.isFinishing());
	}
}
