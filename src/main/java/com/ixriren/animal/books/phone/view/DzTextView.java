/*
 * Sets its font from bundled assets: the constructor reads customTypeface, using the normal type 1
 * when it is absent, and hands it to setCustomTypeface, which loads the regular font for 1 or the
 * bold font for 2.
 */
package com.ixriren.animal.books.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixriren.animal.books.phone.R;

/**
 * TextView that loads a bundled font chosen by the customTypeface attribute.
 */
public class DzTextView extends AppCompatTextView {

	/**
	 * DzEditText compares against these same codes, so both views share one numbering.
	 */
	public static final int DOUZONE_NORMAL = 1;
	public static final int DOUZONE_BOLD   = 2;

	/**
	 * Records the last requested type, even one that selected no font.
	 */
	int      mCustomFontType;
	Context  mContext;

	@SuppressWarnings("unused")
    public DzTextView(Context context) {
		// Delegates with null attributes, which leaves the normal font.
		this(context, null);
	}

	public DzTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Assigned before setCustomTypeface runs, since that method loads assets through mContext.
		mContext = context;

		int customTypeFace = DOUZONE_NORMAL;
		TypedArray types = getContext().obtainStyledAttributes(attrs, R.styleable.DzTextView);
		if (types != null) {
			int cnt = types.getIndexCount();
			for (int i = 0; i < cnt; ++i) {
				int attr = types.getIndex(i);
				switch (attr) {
					case R.styleable.DzTextView_customTypeface:
						customTypeFace = types.getInt(attr, DOUZONE_NORMAL);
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
	 *                : 1=DOUZONE NORMAL TTF, 2=DOUZONE BOLD
	 */
	public void setCustomTypeface(int ttfType) {
		String ttfName = null;

		if (ttfType == DOUZONE_NORMAL) {
			ttfName = "DOUZONEText30.ttf"; // 일반 폰트
		} else if (ttfType == DOUZONE_BOLD) {
			ttfName = "DOUZONEText50.ttf"; // 굵은 폰트
		}

		// Other type values skip setTypeface and keep whatever font the view already had; a font
		// missing from the assets makes createFromAsset throw.
		if (ttfName != null) {
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), ttfName);
			setTypeface(typeface);
		}

		mCustomFontType = ttfType;
	}
}
