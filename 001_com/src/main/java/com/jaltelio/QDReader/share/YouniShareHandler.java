package com.jaltelio.QDReader.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the share page of the web share screen once ShareUrlBuilder.share has built its URL.
 */
class YouniShareHandler extends Handler {
    private final ShareToYouniActivity activity;

    YouniShareHandler(ShareToYouniActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != ShareUrlBuilder.MSG_SHARE_URL || !(msg.obj instanceof String)
                || activity.isFinishing()) {
            return;
        }
        activity.webView.loadUrl((String) msg.obj);
    }
}
