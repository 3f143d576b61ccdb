/*
 * Broadcast receiver that starts MsgService and DailyWorksService for whatever broadcast it gets.
 * The action is logged but never checked, so every broadcast registered for this receiver triggers
 * both starts.
 */
package com.jaltelio.QDReader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

public class MsgStartReceiver extends BroadcastReceiver {
    public MsgStartReceiver() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        QDLog.message("MsgStartReceiver:" + intent.getAction());
        context.startService(new Intent(context, MsgService.class));
        context.startService(new Intent(context, DailyWorksService.class));
    }
}
