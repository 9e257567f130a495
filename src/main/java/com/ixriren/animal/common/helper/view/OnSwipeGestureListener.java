/*
 * Declares callbacks for four swipe directions, a double tap and a long press; all but the long
 * press return a boolean.
 */
package com.ixriren.animal.common.helper.view;

import android.view.MotionEvent;

public interface OnSwipeGestureListener {
	boolean onSwipeLeft();
	boolean onSwipeRight();
	boolean onSwipeTop();
	boolean onSwipeBottom();

	public boolean onDoubleTap(MotionEvent e);

	public void onLongPress(MotionEvent e);
}
