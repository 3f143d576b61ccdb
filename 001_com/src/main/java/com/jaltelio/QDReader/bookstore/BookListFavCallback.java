/*
 * Handles the result of adding a book list to favorites for a RecomBookListHeaderHolder. Each
 * callback clears the header's collecting flag; a failure shows the error message as a toast and a
 * missing login opens the login screen. On success it switches to the collected icon, sets
 * collectType to 1, raises the count by one and redraws the label in grey. It then records a
 * statistics event with the EventParam captured at tap time and copies the new state into
 * bookListInfo when that is set.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BookListCollectCallback;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

/** 收藏书单的回调 */
class BookListFavCallback implements BookListCollectCallback {
	final RecomBookListHeaderHolder header;
	/**
	 * Created in the header's onClick with the book list id, so the event logged on success refers
	 * to the list that was tapped.
	 */
	final EventParam event;

	BookListFavCallback(RecomBookListHeaderHolder headerHolder, EventParam eventParam) {
		header = headerHolder;
		event = eventParam;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onFailure(String errMessage) {
		QDToast.Show(header.activity, errMessage, 1);
		header.collecting = false;
	}

	@Override
	public void onSuccess(String methodName, JSONObject result) {
		header.collecting = false;
		header.reserveButtonImage.setImageResource(R.drawable.button_collect_done);

		header.collectType = 1;
		// For example 12 favorites become 13, and the label below is formatted from this new
		// value.
		header.collectCount += 1;
		header.reserveCountView.setTextColor(header.activity.getResources().getColor(R.color.color_b5babb));
		header.reserveCountView.setText(String.format(header.activity.getString(R.string.shouchangtag), Long.toString(header.collectCount)));

		StatTracker.trackEvent("qd_Q05", false, event);
		if (header.bookListInfo != null) {
			header.bookListInfo.isCollect = 1;
			header.bookListInfo.collectCount = header.collectCount;
		}
	}

	@Override
	public void onNotLoggedIn() {
		header.activity.login();
		header.collecting = false;
	}
}
