package com.jaltelio.QDReader.component.push;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

/**
 * The message service's sender for the discussion area: sends a reply and tells the server that a
 * book's discussion was read. A sent reply ends in the ACTION_SEND_COMOLATE broadcast that the
 * discussion screens hear: "msg" (the message), "success" (delivered) and "httpresp" (the answer).
 */
public class DiscussMessageSender {
    public static final String ACTION_SEND_COMOLATE = "com.jaltelio.QDReader.components.push.MDSHandler.ACTION_SEND_COMOLATE";

    private final Context context;

    public DiscussMessageSender(Context context) {
        this.context = context;
    }

    public void notifyDiscussRead(long bookId) {
        MessageApi.notifyDiscussRead(context, bookId, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
            }

            @Override
            public void onError(QDHttpResp resp) {
            }
        });
    }

    public void sendDiscussReply(final MessageDiscuss msg) {
        MessageApi.sendDiscussReply(context, msg, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                notifySent(msg, true, resp.getData());
            }

            @Override
            public void onError(QDHttpResp resp) {
                notifySent(msg, false, resp.getData());
            }
        });
    }

    private void notifySent(MessageDiscuss msg, boolean success, String answer) {
        Intent intent = new Intent(ACTION_SEND_COMOLATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        intent.putExtra("success", success);
        intent.putExtra("httpresp", answer);
        context.sendBroadcast(intent);
    }
}
