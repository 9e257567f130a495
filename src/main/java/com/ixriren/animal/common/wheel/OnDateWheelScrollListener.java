/*
 * Pair of callbacks for the start and end of a DateWheelView's scrolling.
 */
package com.ixriren.animal.common.wheel;

public interface OnDateWheelScrollListener {
	void onScrollingStarted(DateWheelView wheel);


	void onScrollingFinished(DateWheelView wheel);
}
