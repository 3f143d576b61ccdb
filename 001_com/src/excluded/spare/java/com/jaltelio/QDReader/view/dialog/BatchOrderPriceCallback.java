/*
 * Handles the HTTP reply carrying prices and balances for BatchOrderDialog's unbought chapters.
 * beforeSuccess copies totals, balances, the activity type and tip, and the auto-buy and wholesale
 * flags from Data into the dialog. It then lets ChapterBuyManager resolve which chapters are
 * unbought, and in single mode may close the dialog and shows a tip. onSuccess and onError both
 * end the loading state and call refreshCalculation; onError also hides the progress bar, disables
 * the order button and posts the error.
 */
package com.jaltelio.QDReader.view.dialog;

import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.view.buychapter.ChapterBuyManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class BatchOrderPriceCallback extends QDHttpCallback {
    final BatchOrderDialog dialog;

    BatchOrderPriceCallback(BatchOrderDialog dialog) {
        this.dialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void beforeSuccess(QDHttpResp resp) {
        super.beforeSuccess(resp);
        QDLog.e("BATCHORDER_加载未购买succ:" + String.valueOf(System.currentTimeMillis()));
        JSONObject data = resp.getJson().optJSONObject("Data");
        // Nothing is copied when Data is missing or no chapters are loaded, so the dialog keeps
        // its previous values.
        if (data != null && this.dialog.chapters != null && this.dialog.chapters.size() > 0) {
            boolean hasActivity = true;
            this.dialog.price = data.optInt("Price", 0);
            // The totals default to -1 when absent, while Price and the flags default to 0.
            this.dialog.rebateTotalPrice = data.optInt("RebateTotalPrice", -1);
            this.dialog.fixTotalPrice = data.optInt("FixTotalPrice", -1);
            this.dialog.balance = data.optInt("Balance");
            this.dialog.dqBalance = data.optInt("DQBalance");
            this.dialog.mtmActivityType = data.optInt("MTMActivityType", -1);
            this.dialog.mtmTip = data.optString("MTMTip");
            // hasMtmActivity is true for any type other than the -1 default; for example, a type
            // of 0 counts as an activity.
            if (this.dialog.mtmActivityType == -1) {
                hasActivity = false;
            }

            this.dialog.hasMtmActivity = hasActivity;
            this.dialog.isAutoBuy = data.optInt("IsAutoBuy", 0);
            this.dialog.wholeSale = data.optInt("WholeSale", 0);
            data.optInt("EnableBookUnitBuy", 0);
            data.optInt("EnableBookUnitLease", 0);
            ChapterBuyManager.getInstance().resolveUnbuyChapters(this.dialog.bookId, resp.getData(), this.dialog.chapters);
            // Outside single mode, processing stops once the data is stored.
            if (!this.dialog.isSingleMode()) {
                return;
            }

            // The tip below is still shown even when the dialog has just been dismissed.
            if (this.dialog.shouldAutoDismiss()) {
                this.dialog.dismissDialog();
            }

            String tip = data.optString("MTMActivityTypeMsg", "");
            // An empty server message falls back to a local string resource.
            if (StringUtil.isEmpty(tip)) {
                tip = this.dialog.getStringRes(R.string.download_notice_limited_free);
            }

            QDToast.Show(this.dialog.activity, tip, 1);
        }
    }

    @Override
    public void onError(QDHttpResp resp) {
        super.onError(resp);
        this.dialog.isRequesting = false;
        this.dialog.unboughtLoadFinished = true;
        this.dialog.loadingProgressBar.setVisibility(View.GONE);
        this.dialog.selectionsLayout.setVisibility(View.VISIBLE);
        this.dialog.batchOrderLayout.setEnabled(false);
        // 401 is not reported as an error message
        if (resp != null && resp.Code != 401) {
            Message message = new Message();
            message.obj = resp.getErrorMessage();
            message.what = 1;
            this.dialog.handler.sendMessage(message);
        }

        this.dialog.refreshCalculation();
    }

    @Override
    public void onSuccess(QDHttpResp resp) {
        super.onSuccess(resp);
        this.dialog.selectionsLayout.setVisibility(View.VISIBLE);
        // Both succeeded and finished are set here, whereas onError sets only finished, which lets
        // the dialog tell the two outcomes apart.
        this.dialog.unboughtLoadSucceeded = true;
        this.dialog.unboughtLoadFinished = true;
        this.dialog.refreshCalculation();
    }
}
