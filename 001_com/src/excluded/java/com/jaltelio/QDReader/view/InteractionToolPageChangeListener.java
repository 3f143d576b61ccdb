/*
 * Forwards ViewPager events to an InteractionToolView: a newly selected page goes to selectPage,
 * and scroll state changes become its drag-start and scroll-idle callbacks.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionToolPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final InteractionToolView view;

    InteractionToolPageChangeListener(InteractionToolView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The ViewPager passes the new page index, so the view's selection follows both swipes and
        // setCurrentItem calls.
        view.selectPage(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 starts a drag and state 0 reports the scroll as idle. Every other state is
        // ignored.
        if (state == 1){
            this.view.onPageDragStart();
        } else {
            if (state == 0) {
                view.onPageScrollIdle();
            }
        }
    }
}
