/*
 * Handles the reply that loads an existing book list's text and length limits for editing. On
 * success it stores two label settings in the AppConfigManager singleton, fills the view's
 * description, owner description and label, and sets its input limits. Otherwise it shows the
 * reply's Message. Failures and login retries go through the presenter.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.util.AppConfigManager;

import org.json.JSONObject;

class BookListInfoCallback extends JsonHttpCallback {
	final RecomBookListPresenter presenter;

	BookListInfoCallback(RecomBookListPresenter presentar) {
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
			// Defaulting to -1 means a missing Result fails this check, unlike the callbacks that
			// rely on optInt's default of 0.
			int result = json.optInt("Result", -1);
			if (result == 0 && data != null) {
				String initDes = data.optString("des", "");
				String ownerDes = data.optString("ownerDes", "");
				String initLabel = data.optString("label", "");
				// isShowLabel falls back to 0 when the key is absent.
				int isShowLabel = data.optInt("isShowLabel");
				// Each limit falls back to a fixed value when its key is absent, e.g. a reply
				// without bookListMaxLength gives a name limit of 25.
				int listNameMaxLenth = data.optInt("bookListMaxLength", 25);
				int desMaxLenth = data.optInt("bookListDesMaxLength", 500);
				int ownerDesMaxLenth = data.optInt("bookListOwnerMaxLength", 100);
				int labelMaxLenth = data.optInt("bookListLabelMaxLength", 4);
				String labelMsg = data.optString("bookListLabelMsg", "");
				AppConfigManager.getInstance().setShowLabel(isShowLabel);
				AppConfigManager.getInstance().setLabelMessage(labelMsg);
				presenter.getView().setListInfo(initDes, ownerDes, initLabel);
				// The fourth limit is passed as a fixed 1000 rather than read from the reply.
				presenter.getView().setMaxLengths(listNameMaxLenth, desMaxLenth, ownerDesMaxLenth, 1000, labelMaxLenth);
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
