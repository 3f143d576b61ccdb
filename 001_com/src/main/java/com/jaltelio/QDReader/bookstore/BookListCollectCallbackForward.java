/*
 * Handles the result of removing a book list from favorites for a RecomBookListHeaderHolder,
 * writing straight into its package-visible fields. Every callback clears the header's collecting
 * flag so the collect area accepts taps again. On success it marks the list as not collected and
 * lowers the count by one. It mirrors both into bookListInfo when that is set, then refreshes the
 * icon and count label.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BookListCollectCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

/** 取消收藏书单的回调 */
class BookListCollectCallbackForward implements BookListCollectCallback {
	final RecomBookListHeaderHolder header;

	BookListCollectCallbackForward(RecomBookListHeaderHolder headerHolder) {
		header = headerHolder;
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
		header.reserveButtonImage.setImageResource(R.drawable.button_collect);
		header.collectType = 0;
		// Decrements the cached count, for example 5 becomes 4, and that value is what the label
		// below is formatted from.
		header.collectCount -= 1;
		if (header.bookListInfo != null) {
			header.bookListInfo.isCollect = 0;
			header.bookListInfo.collectCount = header.collectCount;
		}
		header.reserveCountView.setText(String.format(header.activity.getString(R.string.shouchangtag), Long.toString(header.collectCount)));
		header.reserveCountView.setTextColor(header.activity.getResources().getColor(R.color.color_d23e3b));
	}

	@Override
	public void onNotLoggedIn() {
		header.activity.login();
		header.collecting = false;
	}
}
