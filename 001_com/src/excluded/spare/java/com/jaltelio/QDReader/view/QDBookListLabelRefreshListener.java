/*
 * On pull-to-refresh, starts a reload by calling getLabelList(true). What the true flag changes is
 * decided by QDBookListLabelView.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDBookListLabelRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
	final QDBookListLabelView view;
	QDBookListLabelRefreshListener(QDBookListLabelView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onRefresh() {
		view.getLabelList(true);
	}
}
