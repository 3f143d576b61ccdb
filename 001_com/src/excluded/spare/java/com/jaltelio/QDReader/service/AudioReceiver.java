/*
 * Handles two audio notification-dismissal broadcasts. One clears notification 1 and stops the
 * shared playback service if it exists. The other cancels all audio downloads and clears
 * notification 2.
 */
package com.jaltelio.QDReader.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.audiobook.core.AudioFocusHelper;

public class AudioReceiver extends BroadcastReceiver {
    public AudioReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (action != null) {
            if (action.equals("ACTION_CANCEL_PLAY_NOTIFICATION")) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(1);

                // The service reference is static and is null when no playback service is held. A
                // RemoteException from stop() is only logged, so the notification stays cancelled
                // either way.
                if (AudioServiceManager.service != null) {
                    try {
                        AudioServiceManager.service.stop();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equals("ACTION_CANCEL_DOWNLOAD_NOTIFICATION")) {
                // Downloads are cancelled before the download notification is removed, using the
                // application context rather than the receiver's context.
                new AudioFocusHelper.AudioDownloadManager(context.getApplicationContext()).cancelAll();
                // 清除通知
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(2);
            }
        }
    }
}
