/*
 * Receives the outcome of an interaction tool request and reports it on the content view. The
 * action button is disabled when the request starts and re-enabled on both success and error, so
 * it cannot be pressed again while a request is in flight. Results go to view.showResult with 0 on
 * failure or view.successCode on success.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.network.ApiResponseHandler;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class InteractionToolCallback extends ApiResponseHandler {
    final InteractionToolContentView view;

    InteractionToolCallback(InteractionToolContentView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onStart() {
        view.actionButton.setEnabled(false);
    }

    @Override
    public void onError(int code, int errorSubCode, QDHttpResp response) {
        view.actionButton.setEnabled(true);
        // Code -6 logs a statistics event chosen by errorSubCode and shows the response's Desc
        // text, -2 sends the user to login, and -1 shows the error message.
        switch (code) {
            case -6:
                EventParam statistic = new EventParam(20161017, String.valueOf(view.bookId));
                switch (errorSubCode) {
                    case 1:
                        StatTracker.trackEvent("qd_I11", false, statistic);
                        break;
                    case 2:
                        StatTracker.trackEvent("qd_I09", false, statistic);
                        break;
                    case 3:
                        StatTracker.trackEvent("qd_I10", false, statistic);
                        break;
                }
                // Without a JSON body the -6 case shows nothing beyond the tracked event.
                if (response.getJson() != null) {
                    view.showResult(0, null, response.getJson().optString("Desc"));
                }
                break;
            case -2:
                view.activity.login();
                break;
            case -1:
                // Response code -10004 is shown as a toast; other -1 errors go into the view's
                // result area.
                if (response.getCode() == -10004) {
                    QDToast.Show(view.activity, response.getErrorMessage(), false);
                } else {
                    view.showResult(0, null, response.getErrorMessage());}
            default:
                break;
        }
    }

    @Override
    public void onSuccess(QDHttpResp response) {
        view.actionButton.setEnabled(true);
        view.showResult(view.successCode, response.getJson(), null);
    }
}
