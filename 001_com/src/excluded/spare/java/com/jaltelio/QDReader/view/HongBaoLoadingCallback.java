/*
 * An HTTP callback that sets HongBaoView.isTipping to true when the request starts and clears it
 * on failure or success. onStart calls the view's dismissDelayed, and both outcomes end with
 * showDelayedCallback. On success the JSON goes to handleResponse; on failure a toast shows the
 * error message when a response object is present.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class HongBaoLoadingCallback extends JsonHttpCallback {
    final HongBaoView hongBaoView;

    HongBaoLoadingCallback(HongBaoView view) {
        super();
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onStart() {
        hongBaoView.isTipping = true;
        hongBaoView.dismissDelayed();
    }

    @Override
    public void onFailure(QDHttpResp qdhttpresp, String s) {
        if (qdhttpresp != null) {
            QDToast.Show(hongBaoView.getContext(), qdhttpresp.getErrorMessage(), false);
        }
        hongBaoView.isTipping = false;
        hongBaoView.showDelayedCallback();
    }

    @Override
    public void onJsonSuccess(JSONObject jobject, String s, int i) {
        hongBaoView.handleResponse(jobject);
        // The flag is cleared only after handleResponse returns, so code run from handleResponse
        // still sees isTipping as true.
        hongBaoView.isTipping = false;
        hongBaoView.showDelayedCallback();
    }
}
