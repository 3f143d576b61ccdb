/*
 * Moves the buy pager to the activity's defaultScreenIndex. handleBuyInfoResult posts this with a
 * 100 ms delay.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

final class ShowPageRunnable implements Runnable {
	 final ComicBuyActivity buyActivity;

	 ShowPageRunnable(ComicBuyActivity activity) {
        super();
        this.buyActivity = activity;
    }

    @Override
    public final void run() {
        this.buyActivity.pager.setCurrentItem(this.buyActivity.defaultScreenIndex);
    }
}
