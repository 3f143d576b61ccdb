/*
 * When run, resets the refresh header of the list reached through the owning holder's outer field.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

final class HeaderResetRunnable implements Runnable {
	final RefreshHolder owner;

	HeaderResetRunnable(RefreshHolder holder) {
		owner = holder;
	}

	@Override
	public final void run() {
		owner.outer.listView.header.resetHeader();
	}
}
