/*
 * Delivers the reply to changing a recommended book list's state to the detail view. Result 0
 * passes the server Message, possibly empty, to onSetStateSuccess; -2 prompts for login; other
 * results show Message as an error.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;

import org.json.JSONObject;

class SetStateCallback extends JsonHttpCallback {

    final RecomBookListDetailPresenter presenter;

    SetStateCallback(RecomBookListDetailPresenter presenter) {
        this.presenter = presenter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onJsonSuccess(JSONObject response, String msg, int code) {
        int resultCode = response.optInt("Result", -1);
        String resultMsg = response.optString("Message", "");

        if (!presenter.isViewAttached()) {
            return;
        }

        // Unlike the delete and report callbacks, no local fallback text is used here, so an empty
        // Message reaches the view unchanged.
        if (resultCode == 0) {
            presenter.getView().onSetStateSuccess(resultMsg);
        } else if (resultCode == -2) {
            presenter.onSessionExpired();
        } else {
            presenter.getView().showErrorMessage(resultMsg);
        }
    }

    @Override
    public void onFailure(QDHttpResp error, String msg) {
        // Only the response object is forwarded; presenter.showError shows nothing for a null
        // response or a detached view.
        presenter.showError(error);
    }

    @Override
    protected boolean shouldRetryOnLogin() {
        presenter.onSessionExpired();
        return true;
    }
}
