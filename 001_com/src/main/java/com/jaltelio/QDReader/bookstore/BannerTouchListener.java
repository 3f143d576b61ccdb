/*
 * Pauses banner auto-scroll while a finger is down on the pager and resumes it on release or
 * cancel.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BannerTouchListener implements  View.OnTouchListener {
	final BookStoreBannerHolder owner;

	BannerTouchListener(BookStoreBannerHolder owner) {
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
			owner.startAutoScroll();
			break;
		case MotionEvent.ACTION_CANCEL:
			owner.startAutoScroll();
			break;

		}
		// Returning false leaves the event unconsumed, so the pager still handles the swipe
		// itself.
		return false;
	}
}
