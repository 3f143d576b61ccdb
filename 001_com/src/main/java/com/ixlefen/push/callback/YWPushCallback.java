package com.ixlefen.push.callback;

import android.content.Context;

import com.ixlefen.push.message.YWPushMessage;

/**
 * Messages of the push service handed to the app: a notification shown or clicked, and a pass-through message that shows nothing by itself.
 */
public interface YWPushCallback {

    void onNotificationShowed(Context context, YWPushMessage message);

    void onNotificationClicked(Context context, YWPushMessage message);

    void onPassThrough(Context context, YWPushMessage message);
}
