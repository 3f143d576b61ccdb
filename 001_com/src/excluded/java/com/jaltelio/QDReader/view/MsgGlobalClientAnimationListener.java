/*
 * Stops the shared AnimationHelper when an animation on the global message client view finishes.
 * Start and repeat events do nothing.
 */
package com.jaltelio.QDReader.view;

import android.view.animation.Animation;

import com.jaltelio.QDReader.components.helper.AnimationHelper;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MsgGlobalClientAnimationListener implements Animation.AnimationListener {
	final MsgGlobalClientView view;
	MsgGlobalClientAnimationListener(MsgGlobalClientView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end event reaches the helper. The stored view is kept but not read by any
		// callback here.
		AnimationHelper.getInstance().stop();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
