/*
 * When run, posts a ScrollRunnable carrying the saved position to the holder's list, delayed by
 * the footer's current scroll duration.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

final class DelayedPostRunnable implements Runnable {
	private final int position;
	final ListViewHolder outer;

	DelayedPostRunnable(ListViewHolder outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public final void run() {
		int duration = outer.listView.footer.getScrollDuration();
		outer.listView.postDelayed(new ScrollRunnable(this, position),
				duration);
	}
}
