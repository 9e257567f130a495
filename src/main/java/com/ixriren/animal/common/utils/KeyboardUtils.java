package com.ixriren.animal.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 키보드 컨트롤 유틸
 */
public class KeyboardUtils {

	/**
	 * 소프트 키보드 입력기 유무 알림  - 기본 지연시간 사용
	 * @param activity null 일 경우 처리하지 않음.
	 * @param show show flag
	 * @param editbox InputMethodManager 를 가져올 에디트박스
	 *
	 */
	public static void softKeyboardLuncher(Activity activity, boolean show, EditText editbox){
		softKeyboardLuncher(activity, show, editbox, 500L);
	}

	/**
	 * 소프트 키보드 입력기 유무 알림
	 * @param activity null 일 경우 처리하지 않음.
	 * @param show 참 일 경우 키패드를 띄움, 거짓일 경우 키패드를 숨김.
	 * @param editbox InputMethodManager 를 가져올 에디트박스
	 * @param delaytime 딜레이 타임
	 *
	 */
	public static void softKeyboardLuncher(Activity activity, boolean show, EditText editbox, long delaytime){

		if (activity == null || editbox == null) {
			return;
		}

		// A non-positive delay becomes 10 ms. The default overloads use 500 ms.
		if (delaytime <= 0) {
			delaytime = 10;
		}

		final InputMethodManager imm = (InputMethodManager) editbox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// Showing runs on a Timer thread after the delay; a keyboard that is already up stays up.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					imm.showSoftInput(editbox, 0);
					// Ends the timer's thread once the one task has run.
					timer.cancel();
				}
			}, delaytime);
		} else if (!show && activity.getCurrentFocus() != null) {
			// 실행되어 있는 경우일 때만, 내림.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	/**
	 * 소프트 키보드 입력기 유무 알림 - 기본 지연시간 사용
	 * @param win null 일 경우 처리하지 않음.
	 * @param show 참 일 경우 키패드를 띄움, 거짓일 경우 키패드를 숨김.
	 *
	 */
	public static void softKeyboardLuncher(Window win, boolean show){
		softKeyboardLuncher(win, show, 500L);
	}
	
	/**
	 * 소프트 키보드 입력기 유무 알림
	 * @param win null 일 경우 처리하지 않음.
	 * @param show 참 일 경우 키패드를 띄움, 거짓일 경우 키패드를 숨김.
	 * @param delaytime 딜레이 타임
	 *
	 */
	public static void softKeyboardLuncher(Window win, boolean show, long delaytime){

		if (win == null) {
			return;
		}

		if (delaytime <= 0) {
			delaytime = 10;
		}
		
		final InputMethodManager imm = (InputMethodManager) win.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					timer.cancel();
				}
			}, delaytime);
		} else if (!show && imm != null && win.getCurrentFocus() != null) {
			// 실행되어 있는 경우일 때만, 내림.
			imm.hideSoftInputFromWindow(win.getCurrentFocus().getWindowToken(), 0);
		}
	}

	
	
	/**
	 * 소프트 키보드 사용 상태 알림 
	 * @param editbox 값이 필요 (InputMethodManager 형식을 가져오기 위해서 꼭 필요함.)
	 * @return 사용중일 경우 true
	 *
	 */
	public static boolean isSoftKeyboardLuncher(EditText editbox){
		
		// editbox must not be null. isActive reports whether any view is currently served by the
		// input method, not whether the keyboard is visible.
		InputMethodManager imm = (InputMethodManager) editbox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}
	
	
	
}
