/*
 * On pull-to-refresh, reloads last week's book list by calling loadLastWeekBookList(true). What
 * the flag changes is decided by the view.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDBookListLastWeekDetailRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
	final QDBookListLastWeekDetailView view;
	QDBookListLastWeekDetailRefreshListener(QDBookListLastWeekDetailView view) {
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onRefresh() {
		view.loadLastWeekBookList(true);
	}
}
