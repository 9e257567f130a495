/*
 * Exercises StudyActivity, reached from MainActivity's study tile by a member set up on the test's
 * server. It covers listing the member's registered serials, hiding the progress view when the
 * list arrives before the screen is shown, registering a scanned serial, and refusing codes that
 * are not valid serials. Rows are read back through the list adapter as title/subtitle pairs. The
 * server's stored serials confirm what was registered and what was not.
 */
package com.ixriren.animal.books.phone;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.books.phone.qrscan.CaptureActivityAnyOrientation;
import com.ixriren.animal.books.phone.study.StudyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's serial list (ANIMAL04) and adding a scanned serial (ANIMAL03). */
public class StudyTest extends AppTestBase {

	private StudyActivity openStudy() {
		return open(StudyActivity.class, studyIntent());
	}

	/**
	 * Creates the member, opens MainActivity from the launch intent and clicks the study tile.
	 * StudyActivity is then built from the intent MainActivity recorded, so every study test runs
	 * as that member.
	 */
	private Intent studyIntent() {
		member("reader@example.com", "김독자", "010-1234-5678");
		MainActivity main = open(MainActivity.class, launch());
		click(main.findViewById(R.id.fl_main_study));
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Builds each row through the adapter's getView, so the data is read whether or not the
	 * ListView has laid out any children. Each entry is title/subtitle, so two rows print as [A/B,
	 * C/D].
	 */
	private static List<String> rows(StudyActivity study) {
		ListView list = study.findViewById(R.id.studyList);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.tv_serial_title)).getText() + "/" + ((TextView) row.findViewById(R.id.tv_serial_subtitle)).getText());
		}
		return rows;
	}

	@Test
	public void listsMemberSerials() {
		serial("1001", "#dzsn;1001;0001;123456789012924", "사자와 친구들", "초원의 동물");
		serial("1002", "#dzsn;1002;0001;100020003000600", "바다의 동물", "고래와 물고기");
		StudyActivity study = openStudy();
		// The list arrives asynchronously, so the test waits for both rows. Their order follows
		// the order in which the serials were added on the server.
		waitFor(() -> rows(study).size() == 2);
		assertEquals("[사자와 친구들/초원의 동물, 바다의 동물/고래와 물고기]", rows(study).toString());
	}

	@Test
	public void progressEndsWhenTheListArrivesWhileTheScreenIsHidden() {
		serial("1002", "#dzsn;1002;0001;100020003000600", "바다의 동물", "고래와 물고기");
		// Only create() runs here, so the answer lands before the activity is started or resumed.
		// The progress view must still be GONE once the screen becomes visible.
		ActivityController<StudyActivity> study = Robolectric.buildActivity(StudyActivity.class, studyIntent()).create();
		waitFor(() -> rows(study.get()).size() == 1);
		study.start().resume().visible();
		assertEquals(View.GONE, study.get().findViewById(R.id.common_progress).getVisibility());
	}

	@Test
	public void scannedSerialIsRegisteredAndListed() {
		serial("1002", "#dzsn;1002;0001;100020003000600", "바다의 동물", "고래와 물고기");
		StudyActivity study = openStudy();
		waitFor(() -> rows(study).size() == 1);
		click(study.findViewById(R.id.title_right));
		// peek checks the scanner target without taking the request off the queue.
		Intent scanner = shadowOf(study).peekNextStartedActivityForResult().intent;
		assertEquals(CaptureActivityAnyOrientation.class.getName(), target(scanner));
		scan(study, "#dzsn;1001;0001;123456789012924");
		waitFor(() -> rows(study).size() == 2);
		// The new serial is listed after the existing one, and the server holds it as the member's
		// second entry, at index 1.
		assertEquals("[바다의 동물/고래와 물고기, 사자와 친구들/초원의 동물]", rows(study).toString());
		assertEquals("#dzsn;1001;0001;123456789012924", server.serials.get("reader@example.com").get(1).get("serial"));
	}

	@Test
	public void otherCodesAreRefusedByTheirAlerts() {
		StudyActivity study = openStudy();
		click(study.findViewById(R.id.title_right));
		// A code of another kind gets the not-a-serial warning, not the second one.
		scan(study, "#dzcc;1001;P01");
		Dialog notSerial = waitForDialog(null);
		assertEquals(study.getString(R.string.warnning_not_serialcode), message(notSerial));
		click(study.findViewById(R.id.title_right));
		// This code differs from the serial accepted above only in its final character, and it
		// draws the second warning.
		scan(study, "#dzsn;1001;0001;123456789012925");
		Dialog badChecksum = waitForDialog(notSerial);
		assertEquals(study.getString(R.string.warnning_not_serialcode2), message(badChecksum));
		click(study.findViewById(R.id.title_right));
		// A code with too few fields also draws the second warning.
		scan(study, "#dzsn;1001;0001");
		assertEquals(study.getString(R.string.warnning_not_serialcode2), message(waitForDialog(badChecksum)));
		// None of the three codes reached the server's serial list.
		assertTrue(server.serials.get("reader@example.com").isEmpty());
	}
}
