package com.jaltelio.qdgamesdk.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The message callback of OtherLoginActivity's handler. The activity posts no message of its own
 * to it, so every message goes on to the handler's default handling.
 */
final class OtherLoginHandler implements Handler.Callback {
    final OtherLoginActivity activity;

    OtherLoginHandler(OtherLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
