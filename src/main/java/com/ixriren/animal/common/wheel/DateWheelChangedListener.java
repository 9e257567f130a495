package com.ixriren.animal.common.wheel;

/**
 * Callback for a date wheel that reports the selection as one time value.
 */
public interface DateWheelChangedListener {
	/**
	 * 
	 * @param lNewTime
	 *            새로 설정되는 Time, msec
	 */
	public void onChanged(long lNewTime);

}
