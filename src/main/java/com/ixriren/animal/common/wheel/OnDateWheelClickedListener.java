/*
 * Callback taking a DateWheelView and the index of a clicked item.
 */
package com.ixriren.animal.common.wheel;

public interface OnDateWheelClickedListener {
	void onItemClicked(DateWheelView wheel, int itemIndex);
}
