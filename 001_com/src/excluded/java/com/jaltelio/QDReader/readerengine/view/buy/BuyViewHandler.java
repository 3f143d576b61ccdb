/*
 * Handles redraw requests and purchase feedback for a ChapterBuyView on the thread whose looper
 * created the handler. Message 0 asks for one refresh, message 1 keeps polling, and message 1019
 * shows a toast built from a JSON result. Each refresh goes through the owner's refreshCallback
 * and waits while the owner's canRefresh flag is false.
 */
package com.jaltelio.QDReader.readerengine.view.buy;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.readerengine.ReaderStringRes;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class BuyViewHandler extends Handler {
    final ChapterBuyView owner;

    BuyViewHandler(ChapterBuyView context) {
        this.owner = context;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // canRefresh is false between a touch-down and its end in
                // ChapterBuyView.handleTouch, so the refresh is put off by re-posting itself every
                // second until the touch ends.
                if (this.owner.canRefresh) {
                    QDLog.d("data");
                    this.owner.refreshCallback.refresh();
                    return;
                }
                QDLog.d("data delay");
                this.owner.refreshHandler.removeMessages(0);
                this.owner.refreshHandler.sendEmptyMessageDelayed(0, 1000);
                return;
            case 1:
                // Repeats every 100 ms, refreshing each time canRefresh allows it, until message 1
                // is removed; ChapterBuyView.bindBuyInfo removes it once buy info arrives.
                this.owner.refreshHandler.removeMessages(1);
                QDLog.e("loading----- canRefresh = " + this.owner.canRefresh);
                if (this.owner.canRefresh) {
                    this.owner.refreshCallback.refresh();
                }
                this.owner.refreshHandler.sendEmptyMessageDelayed(1, 100);
                return;
            case 1019:
                // Expects message.obj to be a JSONObject. Text equal to resource duihuan_chenggong
                // is toasted with true and also triggers a refresh; any other text is toasted with
                // false.
                String str = ((JSONObject) message.obj).optString("Message");
                if (str.equals(this.owner.activity.getResources().getText(ReaderStringRes.duihuan_chenggong))) {
                    QDToast.Show(this.owner.activity, str, true);
                    this.owner.refreshHandler.sendEmptyMessage(0);
                    return;
                } else {
                    QDToast.Show(this.owner.activity, str, false);
                    return;
                }
            default:
                return;
        }
    }
}
