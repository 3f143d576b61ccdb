/*
 * Refreshes the page that a ViewPager selects in the image scan activity, taking the view for the
 * selected position from the activity's pageViews; scrolling and scroll-state events are ignored.
 */
package com.jaltelio.QDReader;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.other.Refreshable;

class ImageScanPageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageScanActivity activity;

	ImageScanPageChangeListener(ImageScanActivity imagescanactivity) {
		this.activity = imagescanactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

    /**
     * Only a page view that implements Refreshable is refreshed when its index is selected; other
     * views are left untouched.
     */
    @Override
	public void onPageSelected(int index) {
        // The selected position indexes pageViews directly, so that list has to hold the page
        // views in pager order; an out-of-range position would make get throw.
        View localView = (View)this.activity.pageViews.get(index);
		if ((localView instanceof Refreshable))
            ((Refreshable)localView).refresh();
	}

    @Override
	public void onPageScrollStateChanged(int arg1) {
	}
}
