/*
 * Applies an asset font at construction: the customTypeface attribute, defaulting to the normal
 * type 1, is read and passed to setCustomTypeface, which loads the regular font for 1 and the bold
 * font for 2 and records the requested type.
 */
package com.ixriren.animal.books.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ixriren.animal.books.phone.R;

/**
 * EditText that loads a bundled font chosen by the customTypeface attribute, numbered as
 * DzTextView's DOUZONE_NORMAL and DOUZONE_BOLD.
 */
public class DzEditText extends AppCompatEditText {

	/**
	 * Last type passed to setCustomTypeface, stored even when it matched no font.
	 */
	int      mCustomFontType;
	Context  mContext;

	public DzEditText(Context context) {
		// With null attributes no index is set, so the normal font is used.
		this(context, null);
	}

	public DzEditText(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Set before setCustomTypeface runs, since that method reads the assets through it.
		mContext = context;

		int customTypeFace = DzTextView.DOUZONE_NORMAL;
		TypedArray types = getContext().obtainStyledAttributes(attrs, R.styleable.DzEditText);
		if (types != null) {
			int cnt = types.getIndexCount();
			for (int i = 0; i < cnt; ++i) {
				int attr = types.getIndex(i);
				switch (attr) {
					case R.styleable.DzEditText_customTypeface:
						customTypeFace = types.getInt(attr, DzTextView.DOUZONE_NORMAL);
						break;
				}
			}
			types.recycle();
		}

		setCustomTypeface(customTypeFace);
	}

	/**
	 * 기본 폰트 설정
	 *
	 * @param ttfType
	 *                : 1=DOUZONEText30.ttf, 2=DOUZONEText50.ttf
	 */
	public void setCustomTypeface(int ttfType) {
		String ttfName = null;

		if (ttfType == DzTextView.DOUZONE_NORMAL) {
			ttfName = "DOUZONEText30.ttf"; // 일반 폰트
		} else if (ttfType == DzTextView.DOUZONE_BOLD) {
			ttfName = "DOUZONEText50.ttf"; // 굵은 폰트
		}

		// Any other type leaves the current typeface in place; a font missing from the assets
		// makes createFromAsset throw.
		if (ttfName != null) {
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), ttfName);
			setTypeface(typeface);
		}

		mCustomFontType = ttfType;
	}
}
