/*
 * Passes the outcome of a report filed against a recommended book list to the detail view. Result
 * 0 calls onReportSuccess, -2 asks for login, and anything else shows the server Message; nothing
 * is shown once the view has detached.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.StringUtil;

import org.json.JSONObject;

class ReportCallback extends JsonHttpCallback {

    final RecomBookListDetailPresenter presenter;

    ReportCallback(RecomBookListDetailPresenter presenter) {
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

        // An empty Message falls back to the local recombooklist_report_success string, so the
        // view gets text to show even when the server sends none.
        if (resultCode == 0) {
            // 举报成功
            presenter.getView().onReportSuccess(StringUtil.isEmpty(resultMsg) ? presenter.context.getString(R.string.recombooklist_report_success) : resultMsg);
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
        // Prompts for login through the presenter before returning true to the base callback.
        presenter.onSessionExpired();
        return true;
    }
}
