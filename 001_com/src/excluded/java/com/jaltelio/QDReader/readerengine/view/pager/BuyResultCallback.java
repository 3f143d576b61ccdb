/*
 * Handles the result of buying a chapter from a BuyPageView. Both outcomes first close the view's
 * loading dialog if it is showing, then act only when the view's page callback is a
 * ReaderPageCallback. On success it tells that callback the chapter id and message, shows a
 * success toast, may show a first-buy guide, and records a statistics event. On failure it chooses
 * an error dialog or a toast by error code.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import com.jaltelio.QDReader.components.api.BuyResultListener;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.readerengine.ReaderStringRes;
import com.jaltelio.QDReader.readerengine.callback.ReaderPageCallback;

class BuyResultCallback implements BuyResultListener {

    final BuyPageView outer;
    /**
     * Chapter whose purchase this listener reports; it is passed to onBuySuccess and sent as an
     * event parameter.
     */
    final long chapterId;

    BuyResultCallback(BuyPageView outer, long chapterId) {
        this.outer = outer;
        this.chapterId = chapterId;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(String message) {
        if (outer.loadingDialog != null && outer.loadingDialog.isShowing()) {
            outer.loadingDialog.dismiss();
        }

        // Success is neither reported nor tracked unless the callback is a ReaderPageCallback.
        if (outer.pageCallback != null && outer.pageCallback instanceof ReaderPageCallback) {
            ((ReaderPageCallback) outer.pageCallback).onBuySuccess(chapterId);
            ((ReaderPageCallback) outer.pageCallback).onBuyResult(message);
            ((ReaderPageCallback) outer.pageCallback).showToast(ReaderStringRes.dingyue_chenggong, true);
            // The guide shows only while the setting starts with "2", and an absent setting reads
            // as "0". Writing "1" makes the guide appear at most once until the setting is set
            // back to a "2" value.
            if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").startsWith("2")) {
                QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "1");
                ((ReaderPageCallback) outer.pageCallback).showFirstBuyGuide();
            }

            EventParam param1 = new EventParam(20161017, String.valueOf(outer.bookId));
            EventParam param2 = new EventParam(20161018, String.valueOf(chapterId));
            EventParam param3 = new EventParam(20162012, String.valueOf(0));
            // The event carries the book id, the chapter id and a fixed 0, with false as the
            // second argument.
            StatTracker.trackEvent("qd_F37", false, param1, param2, param3);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (outer.loadingDialog != null && outer.loadingDialog.isShowing()) {
            outer.loadingDialog.dismiss();
        }

        if (outer.pageCallback == null || !(outer.pageCallback instanceof ReaderPageCallback)) {
            return;
        }

        // -2 and -4 each set a different single flag of showErrorDialog. -10004 shows a toast with
        // ErrorCode's message for that code instead of the given message. Any other code shows the
        // dialog with all flags false.
        if (errorCode == -2) {
            outer.showErrorDialog(message, false, true, false);
        } else if (errorCode == -4) {
            outer.showErrorDialog(message, true, false, false);
        } else if (errorCode == -10004) {
            ((ReaderPageCallback) outer.pageCallback).showToast(ErrorCode.getResultMessage(-10004), false);
        } else {
            outer.showErrorDialog(message, false, false, false);
        }
    }
}
