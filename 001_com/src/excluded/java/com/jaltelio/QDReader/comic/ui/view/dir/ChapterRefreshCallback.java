/*
 * Reload hook tied to a chapter click listener: reload walks from the listener to its adapter to
 * the owning ComicDirView and calls loadDirectory there.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import com.jaltelio.QDReader.ui.Reloadable;

final class ChapterRefreshCallback implements Reloadable {
	final ChapterClickListener listener;

	ChapterRefreshCallback(ChapterClickListener chapterclicklistener) {
		this.listener = chapterclicklistener;
	}

	@Override
	public final void reload() {
		ChapterAdapter.getOwner(ChapterClickListener.getAdapter(listener)).loadDirectory();
	}
}
