/*
 * Switches a QDFocusLineView's line to state 2 when it gains focus and to state 1 when it loses
 * focus. The second argument is null in both cases.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDFocusLineFocusListener implements View.OnFocusChangeListener {
	final QDFocusLineView view;
	QDFocusLineFocusListener(QDFocusLineView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			view.setLineState(2, null);
		} else {
			view.setLineState(1, null);
		}
	}
}
