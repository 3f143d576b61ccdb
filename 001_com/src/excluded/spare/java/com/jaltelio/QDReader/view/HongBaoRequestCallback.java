/*
 * Follows the same request steps as HongBaoLoadingCallback but leaves isTipping alone. onStart
 * calls dismissDelayed on the HongBaoView, and a success hands the JSON to handleResponse. Both
 * failure and success end with showDelayedCallback.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class HongBaoRequestCallback extends JsonHttpCallback {
    final HongBaoView hongBaoView;

    HongBaoRequestCallback(HongBaoView view) {
        super();
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onStart() {
        hongBaoView.dismissDelayed();
    }

    @Override
    public void onFailure(QDHttpResp qdhttpresp, String s) {
        // A null response shows no toast but still reaches showDelayedCallback.
        if (qdhttpresp != null) {
            QDToast.Show(hongBaoView.getContext(), qdhttpresp.getErrorMessage(), false);
        }
        hongBaoView.showDelayedCallback();
    }

    @Override
    public void onJsonSuccess(JSONObject jobject, String s, int i) {
        hongBaoView.handleResponse(jobject);
        hongBaoView.showDelayedCallback();
    }
}
