/*
 * Handles the reply to deleting a whole recommended book list. Result 0 tells the view the list is
 * gone, -2 prompts for login, and anything else shows Message; transport failures go through
 * presenter.showError.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.StringUtil;

import org.json.JSONObject;

class DeleteListCallback extends JsonHttpCallback {

    final RecomBookListDetailPresenter presenter;

    DeleteListCallback(RecomBookListDetailPresenter presenter) {
        this.presenter = presenter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onJsonSuccess(JSONObject response, String msg, int code) {
        int resultCode = response.optInt("Result", -1);
        String resultMsg = response.optString("Message", "");

        // Fields are parsed before this check, but nothing reaches the view once it has detached,
        // so a reply arriving after the screen closes is dropped.
        if (!presenter.isViewAttached()) {
            return;
        }

        if (resultCode == 0) {
            // An empty server Message is replaced by the local recombooklist_delete_list_success
            // string.
            presenter.getView().onListDeleted(StringUtil.isEmpty(resultMsg) ? presenter.context.getString(R.string.recombooklist_delete_list_success) : resultMsg);
        } else if (resultCode == -2) {
            presenter.onSessionExpired();
        } else {
            presenter.getView().showErrorMessage(resultMsg);
        }
    }

    @Override
    public void onFailure(QDHttpResp error, String msg) {
        presenter.showError(error);
    }

    @Override
    protected boolean shouldRetryOnLogin() {
        presenter.onSessionExpired();
        return true;
    }
}
