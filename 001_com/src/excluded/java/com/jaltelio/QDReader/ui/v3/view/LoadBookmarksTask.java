/*
 * Loads one book's bookmarks through BookmarkDao on a background thread. Then, on the main thread,
 * it replaces the panel's allItems, updates its total count and refreshes the adapter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.AsyncTask;

import com.jaltelio.QDReader.database.BookmarkDao;

import java.util.ArrayList;

final class LoadBookmarksTask extends AsyncTask {
	final BookmarkPanel panel;

	@Override
	protected final Object doInBackground(Object[] params) {
		return BookmarkDao.getBookmarks(panel.getBookId(panel));
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList bookmarks = (ArrayList)result;

		super.onPostExecute(bookmarks);
		// Clearing first means a repeated load replaces the list rather than appending to it.
		panel.allItems.clear();
		panel.allItems.addAll(bookmarks);
		panel.setTotalCount(panel, panel.allItems.size());
		panel.getAdapter(panel).notifyDataSetChanged();
	}

	private LoadBookmarksTask(BookmarkPanel panel) {
		super();
		this.panel = panel;
	}

	LoadBookmarksTask(BookmarkPanel panel, byte unused) {
		this(panel);
	}
}
