/*
 * Handles HomeActivity's main-thread messages: what 14 applies the server config, and what 15
 * shows an optional toast and syncs the fourth tab's update badge.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HomeMessageHandler extends Handler {

    final HomeActivity activity;

    HomeMessageHandler(final HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(final Message message) {
        // Any other what value is ignored.
        switch (message.what) {
            case 14: {
                this.activity.applyServerConfig();
                break;
            }

            case 15: {
                // The toast text comes from message.obj; a missing toaster or obj skips only the
                // toast, and the badge is still updated.
                if (this.activity.toaster != null && message != null && message.obj != null) {
                    this.activity.toaster.show(this.activity, message.obj.toString(), 0);
                }

                if (com.jaltelio.QDReader.update.UpdateChecker.hasUpdates()) {
                    this.activity.fourthTabNotice.setVisibility(View.VISIBLE);
                } else {
                    this.activity.fourthTabNotice.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
