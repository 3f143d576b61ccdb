package com.jaltelio.QDReader.test;

/**
 * The load of the refresh-list test screen, run on its own thread: it works out the first page's
 * size and hands it to the screen's handler, which shows it on the main thread.
 */
class RefreshTask implements Runnable {
	static final int PAGE_SIZE = 10;

	private final QDRefreshRecyclerViewTest activity;

	RefreshTask(QDRefreshRecyclerViewTest activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendMessage(activity.handler.obtainMessage(RefreshHandler.MSG_LOADED, PAGE_SIZE, 0));
	}
}
