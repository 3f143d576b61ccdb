/*
 * Receives book detail for a QDFanciBottomView, stores it and redraws. Brief and item lists are
 * ignored, and errors are only logged.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.api.BookDataListener;
import com.jaltelio.QDReader.components.entity.BookBrief;
import com.jaltelio.QDReader.components.entity.BookDetail;
import com.jaltelio.QDReader.components.entity.RankUser;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.List;

class QDFanciBottomLoadCallback implements BookDataListener {
	final QDFanciBottomView view;
	QDFanciBottomLoadCallback(QDFanciBottomView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onBriefList(List<BookBrief> briefs) {
	}

	@Override
	public void onDetail(BookDetail detail) {
		// A null detail keeps the previously stored bookDetail. refreshView still runs, so the
		// view redraws with the old data.
		if (detail != null) {
			view.bookDetail = detail;
		}
		view.refreshView();
		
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
