/*
 * Handles the server's answer to a chapter purchase started by buyChapters. On error it drops the
 * unpaid chapters from the batch, unlocks the bar or keeps it locked, sends a tracking event and
 * reacts by error code with an alert, a toast or a login. On success it records the result and
 * either starts the download chain, after a size prompt when isNonWifiAvailable() is true, or, for
 * only-buy, marks the chapters bought and reloads. It works directly on the chapter view's
 * package-private fields.
 */
package com.jaltelio.QDReader.ui.view.buy;

import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.activity.AudioBuyActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DecimalFormat;
import java.util.List;

class BatchBuyCallback implements ReadingApi.StringCallback {
    final AudioBuyChapterView chapterView;
    /**
     * The batch passed to buyChapters; showDialog is true from the action button and means
     * download after buying.
     */
    final List chapterList;
    final boolean showDialog;

    BatchBuyCallback(AudioBuyChapterView audioBuyChapterView, List chapterList, boolean showDialog) {
        this.chapterView = audioBuyChapterView;
        this.chapterList = chapterList;
        this.showDialog = showDialog;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        boolean hasPartial = false;
        AppMethodBeat.i(9258);
        // Chapters needing no purchase mark the batch as partial; paid ones leave chaptersToBuy.
        for (ChapterItem chapterItem : (List<ChapterItem>) this.chapterList) {
            if (!chapterItem.needBuy) {
                hasPartial = true;
            } else {
                this.chapterView.chaptersToBuy.remove(chapterItem);
            }
        }
        // With free chapters in the batch the view stays locked through buyingInProgress;
        // otherwise the bar is unlocked at once.
        if (hasPartial) {
            this.chapterView.buyingInProgress = true;
        } else {
            this.chapterView.filterButton.setClickable(true);
            this.chapterView.rechargeBarView.setActionEnable(true);
            this.chapterView.rechargeBarView.setProgressBarStatus(false);
            this.chapterView.rechargeBarView.setActionText(this.chapterView.context.getString(R.string.pe));
        }
        this.chapterView.buyingRequest = false;
        // Message 3 clears buyingRequest again on the handler's side.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = errorMsg;
        this.chapterView.handler.sendMessage(msg);
        AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_AudioBuyAnalytics").setCol("audio_buy_check_multiple_chapters").setPdt("1100").setPdid(String.valueOf(this.chapterView.bookId)).setDt("1101").setDid(String.valueOf(errorCode)).setEx1(errorMsg).buildCol());
        // -2 and -4 show the alert with different flags, -10004 queues the network message, 401
        // and -20030 ask for login, anything else shows a plain alert; each cast needs the
        // matching host type.
        if (errorCode == -2) {
            ((AudioBuyActivity) this.chapterView.context).showAlert(errorMsg, false, true);
        } else if (errorCode == -4) {
            ((AudioBuyActivity) this.chapterView.context).showAlert(errorMsg, true, false);
        } else if (errorCode == -10004) {
            Message msg2 = this.chapterView.handler.obtainMessage();
            msg2.what = 1;
            msg2.obj = ErrorCode.getResultMessage(-10004);
            this.chapterView.handler.sendMessage(msg2);
        } else if (errorCode == 401) {
            ((BaseActivity) this.chapterView.context).login();
        } else if (errorCode == -20030) {
            ((BaseActivity) this.chapterView.context).login();
        } else {
            ((AudioBuyActivity) this.chapterView.context).showAlert(errorMsg, false, false);
        }
        AppMethodBeat.o(9258);
    }

    @Override
    public void onSuccess(String msg) {
        AppMethodBeat.i(9270);
        // Message 2 clears buyingRequest and sets the activity result.
        this.chapterView.handler.sendEmptyMessage(2);
        AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_AudioBuyAnalytics").setCol("audio_buy_check_multiple_chapters").setPdt("1100").setPdid(String.valueOf(this.chapterView.bookId)).setDt("1101").setDid("0").buildCol());
        this.chapterView.filterButton.setClickable(true);
        this.chapterView.filterType = 0;
        this.chapterView.filterButton.setText(this.chapterView.context.getString(R.string.c5d));
        this.chapterView.saveBookToShelf();
        // Action button: lock the bar and download; under isNonWifiAvailable() the prompt's three
        // listeners continue or reset.
        if (this.showDialog) {
            this.chapterView.buyingInProgress = true;
            this.chapterView.rechargeBarView.setActionEnable(false);
            this.chapterView.rechargeBarView.setTvOnlyBuyEnable(false);
            if (NetworkUtils2.isNonWifiAvailable()) {
                double totalSize = 0.0d;
                for (ChapterItem chapterItem : (List<ChapterItem>) this.chapterList) {
                    totalSize += chapterItem.Size;
                }
                DecimalFormat sizeFormat = new DecimalFormat("#.00");
                TipDialogHelper2.showTipDialogWithCancel(this.chapterView.context, String.format(this.chapterView.context.getResources().getString(R.string.mt), sizeFormat.format(totalSize)), "", this.chapterView.context.getResources().getString(R.string.ctp), this.chapterView.context.getResources().getString(R.string.btf), new ConfirmBuyListener(this), new CancelBuyListener(this), new DismissBuyListener(this));
            } else {
                this.chapterView.startBatchBuy(this.chapterList);
                QDToast.show(this.chapterView.context, R.string.m3, 0);
            }
        } else {
            // Only-buy: mark the batch's chapters bought in the list, clear batch and selection,
            // redraw and reload server state.
            this.chapterView.rechargeBarView.setActionText(this.chapterView.context.getString(R.string.pe));
            this.chapterView.rechargeBarView.setActionEnable(false);
            this.chapterView.rechargeBarView.setTvOnlyBuyEnable(false);
            this.chapterView.rechargeBarView.setProgressBarStatus(false);
            QDToast.show(this.chapterView.context, R.string.aeg, 0);
            for (ChapterItem dstItem : this.chapterView.chapters) {
                for (ChapterItem itemToBuy : this.chapterView.chaptersToBuy) {
                    if (dstItem.ChapterId == itemToBuy.ChapterId) {
                        dstItem.needBuy = false;
                    }
                }
            }
            this.chapterView.chaptersToBuy.clear();
            this.chapterView.selectedChapterIds.clear();
            this.chapterView.handler.sendEmptyMessage(0);
            this.chapterView.loadChapterList(false);
        }
        AppMethodBeat.o(9270);
    }
}
