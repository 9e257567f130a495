/*
 * View subclass with only the inflation constructor, which hands context and attributes straight
 * to View.
 */
package com.ixriren.animal.common.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 날짜 휠 뷰 (휠 리스너들이 타입으로만 쓴다)
 */
public class DateWheelView extends View {

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
