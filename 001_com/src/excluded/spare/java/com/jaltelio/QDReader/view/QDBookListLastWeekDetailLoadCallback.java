/*
 * Fills a QDBookListLastWeekDetailView from a list response. With "Result" 0 and a "Data" object,
 * type 4 rebuilds rankBooks from "Books" and every other type rebuilds bookLists from "BookList".
 * A null JSON body goes to onError, which passes the message to setLoadingError. refreshView
 * always follows, then a no-network toast appears if nothing is shown and the device is offline.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.BookListEntity;
import com.jaltelio.QDReader.components.entity.BookListRankBook;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONArray;
import org.json.JSONObject;

class QDBookListLastWeekDetailLoadCallback extends QDHttpCallback {
	final QDBookListLastWeekDetailView view;
	QDBookListLastWeekDetailLoadCallback(QDBookListLastWeekDetailView view) {
		super();
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onError(QDHttpResp errorResp) {
		super.onError(errorResp);
		view.setLoadingError(errorResp.getErrorMessage());
	}
	@Override
	public void onSuccess(QDHttpResp result) {
		super.onSuccess(result);
		// Refreshing stops first, so the spinner ends on every success path, including bodies that
		// cannot be used.
		view.setRefreshing(false);
		QDLog.e("getRankListDetailRankList", "onSuccess");
		JSONObject json = result.getJson();
		if (json != null) {
			// A non-zero code or a missing "Data" leaves both lists unchanged before the redraw.
			if (json.optInt("Result") == 0) {
				JSONObject data = json.optJSONObject("Data");
				if (data != null) {
					// Only the list matching the view type is cleared and refilled; the other list
					// keeps whatever it held.
					if (view.type == 4) {
						JSONArray books = data.optJSONArray("Books");
						view.rankBooks.clear();
						for (int i = 0; i < books.length(); i++) {
							JSONObject rankBook = books.optJSONObject(i);
							BookListRankBook book = new BookListRankBook(rankBook);
							view.rankBooks.add(book);
						}
					} else {
						JSONArray bookListArray = data.optJSONArray("BookList");
						view.bookLists.clear();
						for (int i = 0; i < bookListArray.length(); i++) {
							JSONObject bookListTemp = bookListArray.optJSONObject(i);
							BookListEntity bookList = new BookListEntity(bookListTemp);
							view.bookLists.add(bookList);
						}
					}
				}
			}
		} else {
			onError(result);
		}
		view.refreshView();

		if (view.hasData() == false && NetworkUtil.isNetworkAvailable(view.context) == false && NetworkUtil.isWifiConnected(view.context) == false) {
			QDToast.Show(view.context, ErrorCode.getResultMessage(-10004), false, DensityUtil.getToastOffset(view.context));
		}
	}
	

}
