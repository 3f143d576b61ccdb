/*
 * Turns the discount-info reply started by DiscountInfoRunnable into messages on
 * BatchOrderDialog's handler. Success posts what 7 with the response JSON. An error, or a null or
 * unsuccessful reply, posts what 8 with no payload. The dialog therefore handles both outcomes on
 * its handler's thread.
 */
package com.jaltelio.QDReader.view.dialog;

import android.os.Message;

import com.jaltelio.QDReader.components.api.DiscountInfoListener;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class DiscountInfoCallback implements DiscountInfoListener {
    final DiscountInfoRunnable loader;

    DiscountInfoCallback(final DiscountInfoRunnable loader) {
        this.loader = loader;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(final QDHttpResp qdHttpResp) {
        QDLog.d("BatchOrderDialog", "discount info return @success");
        // A reply that arrives through onSuccess but is null or not successful is handled the same
        // way as onError.
        if (qdHttpResp == null || !qdHttpResp.isSuccess()) {
            final Message message = new Message();
            message.what = 8;
            loader.activity.handler.sendMessage(message);
        }
        else {
            final JSONObject data = qdHttpResp.getJson();
            final Message message2 = new Message();
            message2.what = 7;
            message2.obj = data;
            loader.activity.handler.sendMessage(message2);
        }
    }

    @Override
    public void onError(final QDHttpResp qdHttpResp) {
        QDLog.d("BatchOrderDialog", "discount info return @Error");
        final Message message = new Message();
        message.what = 8;
        loader.activity.handler.sendMessage(message);
    }
}
