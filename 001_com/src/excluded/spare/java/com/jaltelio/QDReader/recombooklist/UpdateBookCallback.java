/*
 * Handles the reply to updating one book's recommendation in a list. When Result is 0 it passes
 * the whole JSON and tag to onUpdateBookSuccess; otherwise it shows the reply's Message, and only
 * while a view is attached. There is no shouldRetryOnLogin override.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;

import org.json.JSONObject;

class UpdateBookCallback extends JsonHttpCallback {
	final RecomBookListPresenter presenter;

	UpdateBookCallback(RecomBookListPresenter presentar) {
		presenter = presentar;
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onJsonSuccess(JSONObject json, String tag, int id) {
		if (presenter.isViewAttached()) {
			if (json.optInt("Result") == 0) {
				presenter.getView().onUpdateBookSuccess(json, tag);
			} else {
				presenter.getView().showErrorMessage(json.optString("Message"));
			}
		}
	}

	@Override
	public void onFailure(QDHttpResp error, String tag) {
		presenter.handleError(error);
	}
}
