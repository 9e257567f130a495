/*
 * Implements every OnSwipeGestureListener callback as a no-op: each boolean callback returns false
 * and onLongPress does nothing. A subclass can then override only the gestures it needs.
 */
package com.ixriren.animal.common.helper.view;

import android.view.MotionEvent;

/**
 * onSwipeLeft, onSwipeRight onSwipeTop, onSwipeBottom
 */
public class OnSwipeGestureAdapter implements OnSwipeGestureListener {

	@Override
	public boolean onSwipeLeft() {
		return false;
	}

	@Override
	public boolean onSwipeRight() {
		return false;
	}

	@Override
	public boolean onSwipeTop() {
		return false;
	}

	@Override
	public boolean onSwipeBottom() {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
