/*
 * Reacts to two broadcasts: audio becoming noisy, and headset or play/pause key events. Both go to
 * the remote player service through the static AudioServiceManager.service reference, and nothing
 * happens when that reference is null. A noisy broadcast pauses playback only when the play state
 * is 0. A key release toggles between pause, resume and play depending on the current state.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.common.PlayerSettings;

/**
 * used for external playback control, e.g. from a headset button.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

  private static final String logTag = MediaButtonIntentReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i(logTag, intent.getPackage() + "," + intent.getAction() + "," + intent.getDataString());

    // This extra is null for the noisy broadcast, so the event is checked for null before its key
    // code is read.
    KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

    if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
      //这里处理的是断开耳机或者蓝牙时，暂停音频播放
      IAudioPlayerService service = AudioServiceManager.service;
      if (service != null) {
        try {
          // Pauses only when the reported play state is 0. Any other state is left alone.
          if (service.getPlayState() == 0) {
            AudioServiceManager.service.pause();
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    } else if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
      //这里处理耳机的播放或暂停按键
      try {
        // Acts only on key release, so one press, which sends both down and up events, toggles
        // only once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
          IAudioPlayerService service = AudioServiceManager.service;
          if (service != null) {
            // While playing or in state 4 or 5, a press pauses playback and resets playMode to 0.
            // In state 1 or 6 it resumes, and otherwise it plays. Each getPlayState call is a separate
            // remote call.
            if (service.isPlaying() || AudioServiceManager.service.getPlayState() == 4 || AudioServiceManager.service.getPlayState() == 5) {
              AudioServiceManager.service.pause();
              // Also clears the static play mode setting whenever a key press pauses playback.
              PlayerSettings.playMode = 0;
            } else if (AudioServiceManager.service.getPlayState() == 1 || AudioServiceManager.service.getPlayState() == 6) {
              AudioServiceManager.service.resume();
            } else {
              AudioServiceManager.service.play();
            }
          }
        }
      } catch (RemoteException e) {
        // ignored
      }
    }
  }
}
