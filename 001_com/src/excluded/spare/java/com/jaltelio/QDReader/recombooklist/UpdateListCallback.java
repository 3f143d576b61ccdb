/*
 * Handles the reply to updateListInfo. When Result is 0 the whole reply and tag go to
 * onUpdateListSuccess; any other Result shows the reply's Message, and nothing happens without an
 * attached view. Failures use handleError, and a login retry redirects the view to login before
 * returning true.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;

import org.json.JSONObject;

class UpdateListCallback extends JsonHttpCallback {
	final RecomBookListPresenter presenter;

	UpdateListCallback(RecomBookListPresenter presentar) {
		presenter = presentar;
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onJsonSuccess(JSONObject json, String tag, int id) {
		if (presenter.isViewAttached()) {
			// A reply lacking Result reads as 0 and so counts as success.
			if (json.optInt("Result") == 0) {
				presenter.getView().onUpdateListSuccess(json, tag);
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
