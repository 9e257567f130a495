/*
 * Checks DateWheelAdapter against a fixed calendar date. It covers how many items a min to max
 * range with a step yields, how each type formats its text for a locale, and that setting a new
 * calendar notifies observers and changes the weekday suffixes. All adapters are built directly on
 * the application context.
 */
package com.ixriren.animal.common;

import android.database.DataSetObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriren.animal.common.wheel.DateWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** DateWheelAdapter's item texts and counts. */
@RunWith(RobolectricTestRunner.class)
public class DateWheelTest {

	/**
	 * Every adapter built here starts from 31 January 2024 as its calendar.
	 */
	private static DateWheelAdapter wheel(int min, int max, String format, int interval, int type, Locale locale, String addFormat) {
		return new DateWheelAdapter(RuntimeEnvironment.getApplication(), min, max, format, interval,
				new GregorianCalendar(2024, Calendar.JANUARY, 31), type, locale, addFormat);
	}

	@Test
	public void textsAndCountsPerType() {
		DateWheelAdapter years = wheel(2020, 2030, "%d", 1, DateWheelAdapter.TYPE_YEAR, Locale.KOREAN, "년");
		// 2020 to 2030 with step 1 gives 11 items. Index 4 is 2020 + 4 = 2024 with the suffix
		// appended, and index 11 is past the end and gives null.
		assertEquals(11, years.getItemsCount());
		assertEquals("2024년", years.getItemText(4));
		assertNull(years.getItemText(11));

		DateWheelAdapter months = wheel(1, 12, "%d", 1, DateWheelAdapter.TYPE_MONTH, Locale.ENGLISH, null);
		// English month items show short names, so index 1 is Feb. The KOREA locale shows the
		// number instead, so index 1 is 2.
		assertEquals("Feb", months.getItemText(1));
		assertEquals("Dec", months.getItemText(11));
		assertEquals("2", wheel(1, 12, "%d", 1, DateWheelAdapter.TYPE_MONTH, Locale.KOREA, null).getItemText(1));

		DateWheelAdapter days = wheel(1, 31, "%d", 1, DateWheelAdapter.TYPE_WEEKDAY, Locale.ENGLISH, null);
		// Weekday items pair the day with its weekday in the calendar's month, and 1 January 2024
		// was a Monday.
		assertEquals("1 Mon", days.getItemText(0));

		// without a calendar the month names still show
		assertEquals("Feb", new DateWheelAdapter(RuntimeEnvironment.getApplication(), 1, 12, "%d", 1, null, DateWheelAdapter.TYPE_MONTH, Locale.ENGLISH, null).getItemText(1));

		DateWheelAdapter minutes = wheel(0, 59, "%02d", 5, DateWheelAdapter.TYPE_MINUTE, Locale.KOREAN, null);
		// 0 to 59 with step 5 gives 12 items (0, 5, ..., 55). Index 3 is 3 × 5 = 15 under %02d.
		assertEquals(12, minutes.getItemsCount());
		assertEquals("15", minutes.getItemText(3));
	}

	@Test
	public void newCalendarRedrawsItems() {
		DateWheelAdapter days = wheel(1, 31, "%d", 1, DateWheelAdapter.TYPE_WEEKDAY, Locale.ENGLISH, null);
		final int[] changes = {0};
		days.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// One change notification, after which day 1 reads Thu, since 1 February 2024 was a
		// Thursday.
		days.setCalendar(new GregorianCalendar(2024, Calendar.FEBRUARY, 1).getTimeInMillis());
		assertEquals(1, changes[0]);
		TextView item = (TextView) days.getItem(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("1 Thu", item.getText().toString());
	}
}
