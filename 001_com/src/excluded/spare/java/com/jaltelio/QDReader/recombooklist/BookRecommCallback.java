/*
 * Handles the reply that loads the recommendation text for one book in a list. On success it puts
 * the text in the view and sets its limits, of which only the recommendation and label limits come
 * from the reply. Any other outcome shows the reply's Message.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;

import org.json.JSONObject;

class BookRecommCallback extends JsonHttpCallback {
	final RecomBookListPresenter presenter;

	BookRecommCallback(RecomBookListPresenter presentar) {
		presenter = presentar;
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onJsonSuccess(JSONObject json, String tag, int id) {
		if (presenter.isViewAttached()) {
			JSONObject data = json.optJSONObject("Data");
			// The -1 default makes a reply without Result count as failure, and Data must also be
			// an object.
			int result = json.optInt("Result", -1);
			if (result == 0 && data != null) {
				String recommWord = data.optString("recom", "");
				int recommMaxLength = data.optInt("bookRecommMaxLenth", 100);
				int labelMaxLenth = data.optInt("bookListLabelMaxLength", 4);
				presenter.getView().setRecomWord(recommWord);
				// The name, description and owner limits are fixed at 25, 500 and 100, the same
				// values BookListInfoCallback uses as defaults.
				presenter.getView().setMaxLengths(25, 500, 100, recommMaxLength, labelMaxLenth);
			} else {
				presenter.getView().showErrorMessage(json.optString("Message"));
			}
		}
	}

	@Override
	public void onFailure(QDHttpResp error, String tag) {
		presenter.handleError(error);
	}

	@Override
	protected boolean shouldRetryOnLogin() {
		presenter.refreshView();
		return true;
	}
}
