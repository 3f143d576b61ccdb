/*
 * Counts per-chapter responses to an auto-buy change and shows one toast when a counter reaches
 * the number of chapters in buyManager. Errors and successes use separate counters on the view, so
 * with 3 chapters, 2 successes and 1 error, neither counter reaches 3 and no toast appears.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class AutoBuyCallback2 extends QDHttpCallback {
    final AutoBuyView view;

    AutoBuyCallback2(AutoBuyView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp error) {
        super.onError(error);

        // The counter lives on the view, so every callback holding the same view adds to it.
        view.errorCount++;
        if (view.errorCount == view.buyManager.chapters.size()) {
            QDToast.Show(view.context, error.getErrorMessage(), false);
        }
    }

    @Override
    public void onSuccess(QDHttpResp result) {
        super.onSuccess(result);

        try {
            // Incremented before any check, so failed results and thrown exceptions still count.
            view.successCount++;
            if (result.isSuccess()) {
                // A negative Result gives the failure text and zero or more gives the success
                // text; both paths then call refreshBuyState(false).
                if (result.getJson().getInt("Result") < 0) {
                    if (view.successCount == view.buyManager.chapters.size()) {
                        QDToast.Show(view.context, view.context.getString(R.string.quxiao_shibai), false);
                    }
                } else {
                    if (view.successCount == view.buyManager.chapters.size()) {
                        QDToast.Show(view.context, view.context.getString(R.string.yi_chenggong_quxiao), true);
                    }
                }
                view.refreshBuyState(false);
            } else {
                if (view.successCount == view.buyManager.chapters.size()) {
                    QDToast.Show(view.context, result.getErrorMessage(), 0);
                }
            }
        } catch (Exception e) {
            // A missing or non-integer Result ends here, after the count has already moved.
            QDLog.exception(e);
        }
    }
}
