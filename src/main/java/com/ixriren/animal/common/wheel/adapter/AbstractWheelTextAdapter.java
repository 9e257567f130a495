/*
 * Wheel adapter base that turns each index into a TextView showing getItemText, reusing the cached
 * view when it is a TextView. It also keeps the observers that notifyDataChangedEvent calls.
 * Subclasses supply the item count and the text.
 */
package com.ixriren.animal.common.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 항목마다 getItemText 의 글자를 TextView 로 보여주는 휠 어댑터
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;

	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @return index 위치 항목의 글자
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// An out-of-range index gives null; with 3 items, both -1 and 3 return null.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A cached view of any other type is dropped, and a new TextView is made.
		TextView textView = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		textView.setText(getItemText(index));
		return textView;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// Any cached view is returned as it is, whatever its type.
		return cachedView != null ? cachedView : new TextView(context);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// There is no duplicate check, so an observer added twice is told twice.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

	/**
	 * 등록된 observer 들에게 데이터가 바뀌었음을 알린다.
	 */
	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : datasetObservers) {
			observer.onChanged();
		}
	}
}
