/*
 * Reports a scroll as handled only when it is more vertical than horizontal, which lets the
 * QDLastPageScrollView treat vertical and horizontal drags differently.
 */
package com.jaltelio.QDReader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.widget.QDLastPageScrollView;

class QDLastPageScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final QDLastPageScrollView view;
	QDLastPageScrollGestureListener(QDLastPageScrollView view)
	{
		super();
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Ties and mostly horizontal moves return false. For example, a distanceY of 5 with a
		// distanceX of 5 is not claimed.
		if(Math.abs(distanceY) > Math.abs(distanceX))
		{
			return true;
		}
		return false;
	}
}
