/*
 * Handles the reply for SearchKeyView: a success passes the reply JSON to the view's
 * bindHotLabels, and a failure shows the response's error message as a short toast on the view's
 * activity.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class SearchKeyCallback extends QDHttpCallback {
    final SearchKeyView view;

    SearchKeyCallback(SearchKeyView view) {
        super();
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp response) {
        // On error only the toast is shown; the view's labels are left as they were.
        QDToast.Show(view.activity, response.getErrorMessage(), false);
    }

    @Override
    public void onSuccess(QDHttpResp response) {
        // No Result code is checked here. bindHotLabels receives whatever getJson returns.
        view.bindHotLabels(response.getJson());
    }
}
