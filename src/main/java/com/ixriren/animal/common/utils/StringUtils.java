/*
 * Static string helpers for blank checks, stripping characters, phone numbers, pulling the first
 * URL out of text, grouping digits with separators, and parsing or reformatting dates, plus a
 * helper that shows or hides the soft keyboard. The methods are mostly independent, but the blank
 * checks guard several transforms, and getCommaNumber relies on isNum and on one NumberFormat kept
 * for the whole class. Most transforms return their input unchanged when it is blank or cannot be
 * handled, rather than throwing.
 */
package com.ixriren.animal.common.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils{
	/**
	 * Created once with the default locale at class load, so the grouping separator follows that
	 * locale; every getCommaNumber call reuses and reconfigures this one instance.
	 */
	private static NumberFormat mNumberFormat = NumberFormat.getNumberInstance();

	/**
	 * isNullOrEmpty text type check!!
	 * @param string
	 * @return
	 */
	public static boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}

	/**
	 * String Value null 검사 String이 null 일 경우 값을 대체한다.
	 * 
	 * @return
	 */
	public static String convertNullToEmpty(String string) {
		if (string == null) {
			return "";
		}
		else {
			return string;
		}
	}

	public static boolean isEmptyOrSpace(final String s) {
		if (isNullOrEmpty(s)) {
			return true;
		}
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			// Only space and tab count as blank here, so "\n" returns false, while isNotNullString
			// treats it as blank because trim strips every char up to ' '.
			if (c != ' ' && c != '\t') {
				return false;
			}
		}
		return true;
	}

	public static String getFileNameFromURL(final String url) {
		String filename = null;

		if (!isEmptyOrSpace(url)) {
			final int lastSlash = url.lastIndexOf('/');

			if (lastSlash != -1 && lastSlash < url.length() - 1) {
				filename = url.substring(lastSlash + 1);
			}
		}

		return filename;
	}

	public static String getTag(final Class<?> clz){
		return "[" + clz.getSimpleName() + "]";
	}

	/**
	 * 널스트링인이 여부를 체크 한다. 
	 * @param text
	 * @return
	 */
	public static boolean isNotNullString(String text){
		return (text != null && !text.equals("") && text.trim().length() > 0 )?true :false;
	}

	/**
	 * 특수문자 제거
	 * @param src
	 * @return
	 */
	public static String getSpecialCharacterDelete(String src){
		if(isNotNullString(src)){
			// Removes each of ~ # $ ^ & * [ ] + \ ' , { } wherever it appears; other punctuation
			// is kept.
			String regex = "[~#$^&\\*\\[\\]\\+\\\\',\\{\\}]";
			Pattern pat = Pattern.compile(regex);
			src = pat.matcher(src).replaceAll("");
		}
		return src;
	}

	/**
	 * Phone Number style 변경
	 * @param text
	 * @return
	 */
	public static String getPhoneNumStyle(String text){
		if(isNotNullString(text)){
			text = PhoneNumberUtils.formatNumber(text);
		}
		return text;
	}

	/**
	 * 전화번호에서 숫자만 추출
	 * @param phoneNumber
	 * @return
	 */
	public static String getDisitPhoneNumber(String phoneNumber){
		if (phoneNumber != null && phoneNumber.length() != 0) {
			StringBuffer buf = new StringBuffer();

			char[] charFaxNumber = phoneNumber.toCharArray();
			for (char c : charFaxNumber) {
				// Character.isDigit also accepts non-ASCII digits; "(010) 123-4567" becomes
				// "0101234567".
				if (Character.isDigit(c))
					buf.append(c);
			}
			phoneNumber = buf.toString();
		}
		return phoneNumber;

	}

	/**
	 * 문자열 내의 URL 추출
	 * 
	 * @param str : 입력 문자열
	 * @return 
	 */
	public static String DzGetUrlLink(String str)
	{
		if( str == null) return null;
		// 링크만 추출해서 담을 버퍼
		StringBuffer sb = new StringBuffer();
		// URL을 찾기 위한 정규식
		String regex = "((http\\://|https\\://)|(www.))+(([a-zA-Z0-9\\.-]+\\.[a-zA-Z]{2,4})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]+)*(/[a-zA-Z0-9%&!:/\\-=_\\?\\.'~]*)?";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);

		// Only the first match is kept, so the result is "" when the text has no link and null
		// only for null input.
		if ( matcher.find() ){
			sb.append(matcher.group(0));
		}

		return sb.toString();
	}

	/**
	 * 3자리마다 , 채우기
	 */
	public static String getCommaNumber(String amt, boolean bDotApply){
		if(amt == null || amt.length() == 0) return amt;

		String dotStr = null;
		String returnStr = null;
		// Splits off everything after the first dot; "1234567.89" gives amt "1234567" and dotStr
		// "89".
		int index = amt.indexOf('.');
		if(index != -1){
			dotStr = amt.substring(index+1, amt.length());
			amt = amt.substring(0, index);
		}

		if (StringUtils.isNum(amt)) {
			Number number = null;

			// More than 13 characters goes through BigInteger, so integer parts past the long
			// range still format.
			if(amt.length() > 13){
				number = new BigInteger(amt);
			}else{
				number = Long.parseLong(amt);
			}

			mNumberFormat.setMaximumFractionDigits(3);
			returnStr = mNumberFormat.format(number);

			// With bDotApply false the fraction is dropped: "1234567.89" gives "1,234,567" in a
			// comma locale, or "1,234,567.89" when true.
			if(bDotApply && dotStr != null && dotStr.length() != 0)
				returnStr += "."+dotStr;

			return returnStr;
		}else
			return dotStr == null ? amt : amt + "." + dotStr;
	}

	/**
	 * 숫자 체크
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNum(String str) {
		boolean result = false;
		if (str != null && str.length() != 0) {
			result = isNum(str, str.length());

		}
		return result;
	}

	/**
	 * <p>
	 * 문자열에 -나 +기호가 들어있어도 숫자확인
	 * </p>
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static boolean isNum(String str, int length) {
		boolean result = true;
		int startPosition = 0;
		// Precondition: str is non-empty and length is at most str.length(), or charAt throws;
		// "+12" is true, "-" and "12a" are false.
		if (str.charAt(0) == '-' || str.charAt(0) == '+') {
			startPosition = 1;
			// A sign alone is not a number.
			result = length > 1;
		}
		for (int index = startPosition; index < length; index++) {
			char num = str.charAt(index);
			if (num >= '0' && num <= '9') {
				result = true;
			} else {
				result = false;
				break;
			}
		}
		return result;
	}

	/** returns Calendar Or Null **/
	public static Calendar getCalendar(String srcDateFormat, String srcDateValue){
		Calendar calendar = null;
		if (srcDateFormat == null || srcDateFormat.length() == 0 || srcDateValue == null || srcDateValue.length() == 0) {
			return calendar;
		}
		// Uses the default locale and lenient parsing, so out-of-range fields roll over and
		// trailing text after a parsed prefix is ignored; any failure yields null.
		SimpleDateFormat format = new SimpleDateFormat(srcDateFormat);
		Date date = null;

		try {
			date = format.parse(srcDateValue);
			if (date == null) {
				return calendar;
			}

		} catch (ParseException e) {
			e.printStackTrace();
			return calendar;
		}catch(NullPointerException e){
			e.printStackTrace();
			return calendar;
		}

		calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar;
	}

	public static String getChangeDateFormat(String orgDate, String orgPattern, String newPattern){
		return getChangeDateFormat(null, orgDate, orgPattern, newPattern);
	}
	
	public static String getChangeDateFormat(Locale locale, String orgDate, String orgPattern, String newPattern){
		// On a parse failure the original string comes back unchanged.
		String returnStr = orgDate;
		SimpleDateFormat orgFormat;
		SimpleDateFormat newFormat;

		// A null locale falls back to the default locale for both patterns.
		if(locale != null){
			orgFormat = new SimpleDateFormat(orgPattern, locale);
			newFormat = new SimpleDateFormat(newPattern, locale);
			
		}else{
			orgFormat = new SimpleDateFormat(orgPattern);
			newFormat = new SimpleDateFormat(newPattern);
		}
		try {
			returnStr = newFormat.format(orgFormat.parse(orgDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnStr;
	}

	public static void softKeyboardLuncher(Activity activity, boolean bShow){
		final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(bShow) {//키패드 올리기
			
			final Timer timer = new Timer();
			// The task runs 500 ms later on the Timer's own thread; toggleSoftInput flips the
			// current keyboard state rather than forcing it open.
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					// Ends the timer's thread once the one task has run.
					timer.cancel();
				}
			}, 500);
		} 
		else if(!bShow) {//키패드 내리기
			// Hiding needs a focused view for its window token; with no focus nothing happens.
			if(activity.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
