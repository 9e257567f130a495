/*
 * Supplies the text for each row of a date or time picker wheel, one row per value from minValue
 * to maxValue. The label depends on the TYPE_ constant given. Month and weekday labels are read
 * from a private Calendar copy, which getItemText itself changes. Those labels therefore follow
 * the year and month last given through setCalendar. When the interval is above 1, rows count up
 * from zero in steps of the interval instead.
 */
package com.ixriren.animal.common.wheel;

import android.content.Context;

import com.ixriren.animal.common.utils.StringUtils;
import com.ixriren.animal.common.wheel.adapter.AbstractWheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateWheelAdapter extends AbstractWheelTextAdapter {

	private int				minValue;
	private int				maxValue;
	private String			format;
	/**
	 * Step between labels when above 1; with 15, rows read 0, 15, 30, 45, and minValue only
	 * affects the row count.
	 */
	private int				m_nInterval;
	private Calendar		m_Calendar;
	private int				m_nType;
	private Locale			m_Locale;

	public final static int	TYPE_YEAR		= 1;
	public final static int	TYPE_MONTH		= 2;
	public final static int	TYPE_DAY		= 3;
	public final static int	TYPE_WEEKDAY	= 4;
	public final static int	TYPE_AMPM		= 5;
	public final static int	TYPE_HOUR		= 6;
	public final static int	TYPE_HOUROFDAY	= 7;
	public final static int	TYPE_MINUTE		= 8;


	/**
	 * The format must accept one int, or for TYPE_WEEKDAY an int and then a String. strAddFormat
	 * is used only with the Korean language locale.
	 */
	public DateWheelAdapter(Context context, int minValue, int maxValue, String format, int nInterval, Calendar cal, int nType, Locale locale, String strAddFormat) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		m_nInterval = nInterval;
		// Without a calendar, month and weekday names are taken from today's.
		if (cal != null)
			m_Calendar = (Calendar) cal.clone();
		else
			m_Calendar = Calendar.getInstance();
		m_nType = nType;
		m_Locale = locale;
		// Only the language-only Korean locale gets the extra suffix. Locale.KOREA is not equal to
		// it.
		// A null format stays null, for plain numbers.
		if (m_Locale != null && m_Locale.equals(Locale.KOREAN)) {
			if (StringUtils.isNotNullString(strAddFormat) && this.format != null)
				this.format += strAddFormat;
		}
		// Appends a slot for the short weekday name after the number, so "%d" becomes "%d %s" and
		// prints like "5 Mon".
		if (m_nType == TYPE_WEEKDAY && this.format != null)
			this.format += " %s";
	}


	/**
	 * Changes only the year, month and day the month and weekday labels are built from, then calls
	 * notifyDataChangedEvent.
	 */
	public void setCalendar(long lCalendarTimeInMillis) {
		if (m_Calendar != null) {
			m_Calendar.setTimeInMillis(lCalendarTimeInMillis);
			notifyDataChangedEvent();
		}
	}


	@Override
	public CharSequence getItemText(int index) {
		String strResult = null;
		// Index times interval, with no bounds check. For example, index 3 with interval 15 gives
		// 45.
		if (m_nInterval > 1) {
			int ind = index * m_nInterval;
			if (format != null)
				strResult = String.format(format, ind);
			else
				strResult = Integer.toString(ind);
		} else if (index >= 0 && index < getItemsCount()) {

			// Rows are offset from minValue. With minValue 1, index 0 shows 1.
			int value = minValue + index;
			switch (m_nType) {
				case TYPE_YEAR:
					if (format != null)
						strResult = String.format(format, value);
					else
						strResult = Integer.toString(value);
					break;
				case TYPE_MONTH:
					// Korean locales show the month as a number; any other locale shows its short
					// name.
					if (m_Locale != null && (m_Locale.equals(Locale.KOREA) || m_Locale.equals(Locale.KOREAN))) {
						if (format != null)
							strResult = String.format(format, value);
						else
							strResult = Integer.toString(value);
					} else {
						// Wheel months are 1-based and Calendar.MONTH is 0-based. Value 3 sets
						// MONTH 2, shown as "Mar" in English.
						// The day is moved to the 1st first, so a calendar held on the 31st does not roll
						// a short month over into the next.
						if (m_Calendar != null) {
							m_Calendar.set(Calendar.DAY_OF_MONTH, 1);
							m_Calendar.set(Calendar.MONTH, value - 1);
						}
						// The format string only selects the name; the text itself comes from the
						// "MMM" pattern.
						if (format != null)
							strResult = getStringFormatFromCalendar("MMM", m_Calendar);
						else
							strResult = Integer.toString(value);
					}
					break;
				case TYPE_DAY:
					if (format != null)
						strResult = String.format(format, value);
					else
						strResult = Integer.toString(value);
					break;
				case TYPE_WEEKDAY:
					// The weekday shown is for this day within the calendar's current year and
					// month.
					if (m_Calendar != null)
						m_Calendar.set(Calendar.DAY_OF_MONTH, value);
					if (format != null)
						strResult = String.format(format, value, getStringFormatFromCalendar("E", m_Calendar));
					else
						strResult = Integer.toString(value);
					break;
				case TYPE_HOUR:
					if (format != null)
						strResult = String.format(format, value);
					else
						strResult = Integer.toString(value);
					break;
				case TYPE_HOUROFDAY:
					if (format != null)
						strResult = String.format(format, value);
					else
						strResult = Integer.toString(value);
					break;
				case TYPE_MINUTE:
					if (format != null)
						strResult = String.format(format, value);
					else
						strResult = Integer.toString(value);
					break;
			}
		}
		// Null when the interval is 1 or less and the index is outside 0 to getItemsCount() - 1.
		return strResult;
	}


	@Override
	public int getItemsCount() {
		if (m_nInterval > 1)
			return (maxValue - minValue + 1) / m_nInterval;

		return maxValue - minValue + 1;
	}


	public void setMaxValue(int nMaxValue) {
		maxValue = nMaxValue;
	}


	public void setMinValue(int nMinValue) {
		minValue = nMinValue;
	}


	/**
	 * A missing locale is replaced by the default and stored. After that, getItemText's Korean
	 * checks see the default locale too.
	 */
	private String getStringFormatFromCalendar(String strFormat, Calendar cal) {
		if (m_Locale == null)
			m_Locale = Locale.getDefault();

		SimpleDateFormat formatter = new SimpleDateFormat(strFormat, m_Locale);
		return formatter.format(cal.getTime());
	}
}
