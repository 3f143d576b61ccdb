/*
 * Broadcast receiver that starts a fresh UnreadCountTask for HomeActivity, with argument 0, when a
 * new-message broadcast arrives.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.message.MessageManager;

final class SyncCompleteReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    SyncCompleteReceiver(final HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Other actions are ignored; a new task object is built for each matching broadcast.
        if (MessageManager.NEW_MESSAGE_ACTION.equals(intent.getAction())) {
            (new UnreadCountTask(this.activity)).execute(new Integer[]{0});
        }
    }
}
