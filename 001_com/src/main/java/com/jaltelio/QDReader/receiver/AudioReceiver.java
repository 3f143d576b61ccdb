/*
 * Reacts to two notification broadcast actions. One removes notification 1 and stops the shared
 * audio service if one is set; the other calls cancelAll on a new download manager and then
 * removes notification 2. Intents with no action or any other action do nothing.
 */
package com.jaltelio.QDReader.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.audiobook.core.AudioFocusHelper;

public class AudioReceiver extends BroadcastReceiver {
   public AudioReceiver() {
      if (Boolean.FALSE) {
         System.out.println(Predicate.class);
      }
   }

   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action != null) {
         if (action.equals("ACTION_CANCEL_PLAY_NOTIFICATION")) {
            ((NotificationManager)context.getSystemService("notification")).cancel(1);
            // The service field is static and may be null, so stop is called only when it is set.
            if (AudioServiceManager.service != null) {
               try {
                  AudioServiceManager.service.stop();
               } catch (RemoteException e) {
                  ThrowableExtension.printStackTrace(e);
               }
            }
         } else if (action.equals("ACTION_CANCEL_DOWNLOAD_NOTIFICATION")) {
            (new AudioFocusHelper.AudioDownloadManager(context.getApplicationContext())).cancelAll();
            ((NotificationManager)context.getSystemService("notification")).cancel(2);
         }
      }

   }
}
