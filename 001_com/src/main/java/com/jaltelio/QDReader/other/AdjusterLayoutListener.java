/*
 * Global-layout callback that reruns KeyboardHeightAdjuster.adjustLayout after every layout pass
 * of the view tree it is registered on.
 */
package com.jaltelio.QDReader.other;

import android.view.ViewTreeObserver;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class AdjusterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	AdjusterLayoutListener(KeyboardHeightAdjuster adj) {
		adjuster = adj;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onGlobalLayout() { adjuster.adjustLayout(); }
	final KeyboardHeightAdjuster adjuster;
}
