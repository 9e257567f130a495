/*
 * Callback taking a DateWheelView together with its old and new int values.
 */
package com.ixriren.animal.common.wheel;

public interface OnDateWheelChangedListener {
	void onChanged(DateWheelView wheel, int oldValue, int newValue);
}
