package com.ixriren.animal.common.handler;

import android.app.Activity;
import android.widget.Toast;

/**
 * <pre>
 * Mobile NextS
 * 뒤로가기 버튼을 눌렀을때 2번을 눌러야 앱이 종료되도록 설정해준다.
 * use: activity에 backPressCloseHandler 생성해서
 * onBackPressed() {
 * 	  backPressCloseHandler.onBackPressed();
 * }
 * </pre>
 * 
 */
public class BackPressCloseHandler {
	/**
	 * Starts at 0, so the first press always lands in the first branch and creates m_Toast before
	 * any second press can cancel it.
	 */
	private long m_BackKeyPressedTime = 0;
	private Toast m_Toast;
	private Activity m_Activity;

	public BackPressCloseHandler(Activity context) {
		m_Activity = context;
	}

	/**
	 * 
	 * @return true: 두번 눌렀으므로 종료 -> activity.finish() 필요 false: 한번만 눌렀으므로 토스트로 신호를
	 *         알려준다.
	 */
	public boolean onBackPressed() {
		boolean blnFinish = false;
		// A second press counts only within 2000 ms. For example, a first press at t=10000 makes
		// any press up to t=12000 return true.
		if (System.currentTimeMillis() > m_BackKeyPressedTime + 2000) {
			m_BackKeyPressedTime = System.currentTimeMillis();
			showGuide();
		} else if (System.currentTimeMillis() <= m_BackKeyPressedTime + 2000) {
			// The guide toast is cancelled so it does not stay on screen after the activity
			// closes.
			m_Toast.cancel();
			blnFinish = true;
		}
		return blnFinish;
	}

	public void showGuide() {
		m_Toast = Toast.makeText(m_Activity,
				"\'뒤로\'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
		m_Toast.show();
	}
}
