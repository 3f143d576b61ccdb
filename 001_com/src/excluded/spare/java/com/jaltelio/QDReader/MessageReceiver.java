/*
 * Routes broadcasts to DiscussAreaActivity by action: the message.NEW action goes to
 * handleBroadcast, and MDSHandler's ACTION_SEND_COMOLATE goes to handleSendResult. Any other
 * action, or a null intent, is ignored.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MessageReceiver extends BroadcastReceiver
{
    final DiscussAreaActivity activity;

    MessageReceiver(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            // Each action is compared with the constant on the left, so a null action simply
            // matches neither branch.
            if ("com.jaltelio.QDReader.message.NEW".equals(intent.getAction()))
                this.activity.handleBroadcast(intent);
            else if ("com.jaltelio.QDReader.components.push.MDSHandler.ACTION_SEND_COMOLATE".equals(intent.getAction()))
                this.activity.handleSendResult(intent);
        }
    }
}
