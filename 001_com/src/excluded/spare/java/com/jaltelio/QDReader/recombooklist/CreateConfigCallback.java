/*
 * Handles the reply carrying the input limits for creating or editing a list, and applies all five
 * to the view, each with a default when its key is missing. It does not override
 * shouldRetryOnLogin, so JsonHttpCallback's own handling of that case applies.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;

import org.json.JSONObject;

class CreateConfigCallback extends JsonHttpCallback {
	final RecomBookListPresenter presenter;

	CreateConfigCallback(RecomBookListPresenter presentar) {
		presenter = presentar;
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onJsonSuccess(JSONObject json, String tag, int id) {
		// Result and Data are read before the attach check; with no view attached they are simply
		// unused.
		int result = json.optInt("Result", -1);
		JSONObject data = json.optJSONObject("Data");
		if (presenter.isViewAttached()) {
			if (result == 0 && data != null) {
				int listNameMaxLenth = data.optInt("bookListMaxLength", 25);
				int desMaxLenth = data.optInt("bookListDesMaxLength", 500);
				int ownerDesMaxLenth = data.optInt("bookListOwnerMaxLength", 100);
				// A missing bookRecommMaxLenth defaults to 1000 here, against 100 in
				// BookRecommCallback.
				int recommMaxLength = data.optInt("bookRecommMaxLenth", 1000);
				int labelMaxLenth = data.optInt("bookListLabelMaxLength", 4);
				presenter.getView().setMaxLengths(listNameMaxLenth, desMaxLenth, ownerDesMaxLenth, recommMaxLength, labelMaxLenth);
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
