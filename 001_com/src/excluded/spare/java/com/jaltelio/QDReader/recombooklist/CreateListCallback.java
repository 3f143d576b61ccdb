/*
 * Handles the reply to a create-list request. With Result 0 and a Data object, the view gets
 * onCreateListSuccess with that Data and the request tag; otherwise the reply's Message is shown.
 * Failures and login retries are routed through the presenter.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;

import org.json.JSONObject;

class CreateListCallback extends JsonHttpCallback {
	final RecomBookListPresenter presenter;

	CreateListCallback(RecomBookListPresenter presentar) {
		presenter = presentar;
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onJsonSuccess(JSONObject json, String tag, int id) {
		if (presenter.isViewAttached()) {
			// Logged for every reply that reaches an attached view, including ones whose Result
			// signals failure.
			QDLog.d("recomBookList \uff1acreate list success");
			JSONObject data = json.optJSONObject("Data");
			// Result uses optInt's default of 0, so for a reply without Result only a missing Data
			// makes it fail.
			if (json.optInt("Result") == 0 && data != null) {
				presenter.getView().onCreateListSuccess(data, tag);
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
