/*
 * Checks, when run, whether exactly one tap with one pointer was recorded on a
 * MyPortraitViewPager, turns the page by the stored x if so, and then clears the tap state.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import com.jaltelio.QDReader.core.util.Logger;

final class SingleTapRunnable implements Runnable {

    final MyPortraitViewPager pager;
    private final float touchX;

    SingleTapRunnable(MyPortraitViewPager pager, float touchX) {
        this.pager = pager;
        this.touchX = touchX;
    }

    @Override
    public final void run() {
        Logger.debug("tapCount = " + MyPortraitViewPager.getTapState(pager));
        // Any other tap state, such as 2, or more than one pointer skips the page turn.
        if (MyPortraitViewPager.getTapState(pager) == 1 && MyPortraitViewPager.getPointerCount(pager) == 1) {// 点击
            Logger.debug("single tap");
            MyPortraitViewPager.turnPageByPosition(pager, touchX);
        }
        // The reset runs on both branches, so the next touch starts from a cleared state.
        MyPortraitViewPager.resetTapState(pager);
    }

}
