/*
 * Receives book data for a QDFanciTopView. A non-empty brief list is shown as a single row of grid
 * cells, while a null or empty list hides the view. Detail and item-list results are ignored, and
 * errors are only logged.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.components.api.BookDataListener;
import com.jaltelio.QDReader.components.entity.BookBrief;
import com.jaltelio.QDReader.components.entity.BookDetail;
import com.jaltelio.QDReader.components.entity.RankUser;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.List;

class QDFanciTopLoadCallback implements BookDataListener {
	final QDFanciTopView view;
	QDFanciTopLoadCallback(QDFanciTopView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onBriefList(List<BookBrief> briefs) {
		// Null and empty lists are treated alike: the view is set to GONE, so it takes no layout
		// space.
		if (briefs != null && briefs.size() != 0) {
			view.setVisibility(View.VISIBLE);
			view.briefs = briefs;
			// One column per brief puts every item in one row. For example, 4 briefs give 4
			// columns.
			view.gridView.setNumColumns(view.briefs.size());
			view.adapter.setData(view.briefs);
			view.adapter.notifyDataSetChanged();
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetail(BookDetail detail) {
	}

	@Override
	public void onItemList(List<RankUser> items) {
	}

	@Override
	public void onErrorMessage(String msg) {
		QDLog.d("loaddata error" + msg);
	}

	@Override
	public void onResultError(String error) {
		QDLog.d("loaddata fail" + error);
	}
}
