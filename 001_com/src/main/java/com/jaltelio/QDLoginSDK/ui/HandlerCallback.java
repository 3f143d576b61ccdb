package com.jaltelio.QDLoginSDK.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The message callback of OtherLoginActivity's handler. The activity posts no message of its own
 * to it, so every message goes on to the handler's default handling.
 */
final class HandlerCallback implements Handler.Callback {
    final OtherLoginActivity activity;

    HandlerCallback(OtherLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
