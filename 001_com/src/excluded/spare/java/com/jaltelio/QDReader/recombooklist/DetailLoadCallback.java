/*
 * Interprets the reply that loads a recommended book list's detail. A Result of 0 with a Data
 * object hands that object to the view. Codes -601/-602 and -604/-605 hand off to an
 * abnormal-detail screen, and -2 prompts for login. Everything else goes through this class's own
 * onFailure, so the view sees a load failure rather than a plain error message.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.StringUtil;

import org.json.JSONObject;

class DetailLoadCallback extends JsonHttpCallback {

    final RecomBookListDetailPresenter presenter;
    final long listId;

    DetailLoadCallback(RecomBookListDetailPresenter presenter, long listId) {
        this.presenter = presenter;
        this.listId = listId;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onJsonSuccess(JSONObject response, String msg, int code) {
        int resultCode = response.optInt("Result", -1);
        JSONObject json = response.optJSONObject("Data");

        String resultMsg = response.optString("Message", "");

        if (!presenter.isViewAttached()) {
            return;
        }

        if (resultCode == 0 && json != null) {
            presenter.getView().onDetailLoaded(json);

        } else if (resultCode == -601 || resultCode == -602) {
            presenter.openAbnormalDetail(listId, 1, false, resultMsg);

        } else if (resultCode == -604 || resultCode == -605) {
            // Type 2 covers -604 and -605, and the collection flag is true only for -605: -604
            // gives (2, false), -605 gives (2, true).
            presenter.openAbnormalDetail(listId, 2, resultCode == -605, resultMsg);

        } else if (resultCode == -2) {
            presenter.onSessionExpired();
        } else {
            // Passing a null response makes onFailure use the message text, with an empty Message
            // replaced by the local failure string.
            onFailure(null, (StringUtil.isEmpty(resultMsg) ? presenter.context.getString(R.string.failure) : resultMsg));
        }
    }

    @Override
    public void onFailure(QDHttpResp error, String msg) {
        if (!presenter.isViewAttached()) return;
        presenter.getView().onDetailLoadFailed(error != null ? error.getErrorMessage() : msg);
    }

    @Override
    protected boolean shouldRetryOnLogin() {
        presenter.onSessionExpired();
        return true;
    }
}
