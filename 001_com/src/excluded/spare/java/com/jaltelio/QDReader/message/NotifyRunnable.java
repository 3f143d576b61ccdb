/*
 * Refreshes the activity's message list by telling its adapter the data changed.
 */
package com.jaltelio.QDReader.message;

final class NotifyRunnable implements Runnable {
	public final void run() {
		MsgActivity.getMessageAdapter(activity).notifyDataSetChanged();
	}

	final MsgActivity activity;

	NotifyRunnable(MsgActivity paramMsgActivity) {
		this.activity = paramMsgActivity;
	}
}
