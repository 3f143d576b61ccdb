/*
 * Handles taps on a view tagged with a MsgItem: items with sub-items open a popup anchored to the
 * view, others pass their requestPage to handleUri.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

final class SenderClickListener implements View.OnClickListener {

	final MsgActivity activity;

	SenderClickListener(MsgActivity paramMsgActivity) {
		this.activity = paramMsgActivity;
	}

	public final void onClick(View paramView) {
		// The tag must be a MsgItem, or this cast throws ClassCastException.
		MsgItem localMsgItem = (MsgItem) paramView.getTag();
		if (localMsgItem.items.size() > 0) {
			MsgActivity.showMorePopup(this.activity, paramView);
		} else {
			this.activity.handleUri(localMsgItem.requestPage);
		}
	}
}
