/*
 * Refreshes the email validation notice when the pager lands on it, reading pages from the owning
 * RegisterEmailFragment's pageViews; scroll callbacks are ignored.
 */
package com.jaltelio.QDReader.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.RegisterEmailValidateNotifyView;

class RegisterEmailPageListener implements ViewPager.OnPageChangeListener {
	final RegisterEmailFragment fragment;

	RegisterEmailPageListener(RegisterEmailFragment fragment) {
		this.fragment = fragment;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		View v = this.fragment.pageViews.get(position);
		// Only index 1 is refreshed; selecting page 0 does nothing, so the input page keeps
		// whatever state it had.
		if (position == 1) {
			((RegisterEmailValidateNotifyView) v).refresh();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
