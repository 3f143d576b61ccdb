/*
 * Moves the banner pager forward one page every interval milliseconds while running, posting
 * itself again on the holder's item view after each step. start and stop check the running flag,
 * so repeated calls do not queue extra callbacks.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class AutoScrollTask implements Runnable {
	/**
	 * 动画间隔 默认5秒滚动一次
	 */
	long interval = 5000l;
	boolean running = false;

	final BookStoreBannerHolder owner;

	AutoScrollTask(BookStoreBannerHolder owner) {
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public void start() {
		if (running) {
			return;
		}
		running = true;
		// Any pending post is removed first, so only one callback is ever queued.
		owner.itemView.removeCallbacks(this);
		owner.itemView.postDelayed(this, interval);

	}

	public void stop() {
		if (!running) {
			return;
		}
		owner.itemView.removeCallbacks(this);
		running = false;
	}

	@Override
	public void run() {
		// A callback that was already dequeued does nothing once stop has cleared the flag.
		if (!running) {
			return;
		}
		owner.viewPager.setCurrentItem(owner.viewPager.getCurrentItem() + 1);
		owner.itemView.postDelayed(this, interval);
		QDLog.d("---------run-----------");
	}
}
