/*
 * View pager whose pages change only from code: swipeEnabled is private, starts false and is never
 * set here, so both touch handlers return false and swipes neither move the pager nor get
 * intercepted.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

public class QDNoScrollViewPager extends QDViewPager {
	private boolean swipeEnabled = false;

	public QDNoScrollViewPager(Context context) {
		super(context);
	}

	public QDNoScrollViewPager(Context context,
                               AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never allow swiping to switch between pages
		return swipeEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Never allow swiping to switch between pages
		return swipeEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Dispatch is left unchanged, so views inside the current page still receive their touch
		// events.
		return super.dispatchTouchEvent(event);
	}

}
