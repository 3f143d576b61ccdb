/*
 * Sends an auto-buy value, taken from the selection state of the host view's auto-buy text, to the
 * API for the host activity's book, then posts the JSON reply to the host's handler as message
 * 687.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.ApiClient;

import org.json.JSONObject;

final class SelectionSyncRunnable implements Runnable {
    final BuyChapterView host;

    SelectionSyncRunnable(BuyChapterView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        int result;
        // A selected auto-buy view sends 0 and an unselected one sends 1.
        if ( BuyChapterView.getAutoBuyTextView(host).isSelected()) {
            result = 0;
        } else  {
            result = 1;
        }
        JSONObject object = ApiClient.setAutoBuy((BuyChapterView.getActivity(host)).activityInstance.bookId, result).getJson();
        Message message = new Message();
        message.what = 687;
        message.obj = object;
        // arg1 lets the handler see which value was sent along with the reply.
        message.arg1 = result;
        BuyChapterView.getHandler(host).sendMessage(message);
    }

}
