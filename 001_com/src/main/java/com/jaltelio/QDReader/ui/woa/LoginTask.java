package com.jaltelio.QDReader.ui.woa;

/**
 * Sign-in stand-in for the task that fetches the cmread registration page, from which
 * MoveRegisterActivity reads its verification image and its submit address. That platform's
 * account service is not rebuilt and the page's address stands nowhere in the app, so no page is
 * had: the screen is told so, and it stays without a submit address (nobody is registered).
 */
final class LoginTask implements Runnable {
	final MoveRegisterActivity activity;

	LoginTask(MoveRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler44.sendEmptyMessage(MoveRegisterHandler.MSG_PAGE_FAILED);
	}
}
