/*
 * Adapts Android's MediaPlayer to the AudioPlayer interface. A PlayConfig decides how the data
 * source is set. The usual order is setDataSource, prepare, start and finally release, and the
 * remaining setters pass straight to the wrapped player. Two bridge listeners are attached to each
 * MediaPlayer this class holds. They forward completion and error events to whichever callbacks
 * were registered last, passing this wrapper rather than the raw player.
 */
package com.jaltelio.QDReader.util.media;

import android.media.MediaPlayer;
import android.util.Log;

import com.jaltelio.QDReader.util.media.player.AudioPlayer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

public class AudioMediaPlayer implements AudioPlayer {
  /**
   * Both callbacks are read only when an event arrives, so they can be set or replaced at any
   * time; while one is null, its event is dropped.
   */
  private AudioPlayer.CompletionListener completionCallback;
  private AudioPlayer.ErrorListener errorCallback;
  private MediaPlayer mediaPlayer;

  public AudioMediaPlayer() {
    AppMethodBeat.i(7454);
    mediaPlayer = new MediaPlayer();
    // Field initializers run before this body, so both bridge listeners exist here, and errors
    // from setDataSource onward are forwarded.
    mediaPlayer.setOnCompletionListener(mpCompletionListener);
    mediaPlayer.setOnErrorListener(mpErrorListener);
    AppMethodBeat.o(7454);
  }

  @Override
  public void setOnErrorListener(ErrorListener listener) {
    this.errorCallback = listener;
  }

  @Override
  public void setOnProgressDataListener(ProgressDataListener listener) {
    //do not need
  }

  @Override
  public void setOnCompletionListener2(CompletionListener listener) {
    this.completionCallback = listener;
  }


  @Override
  public void setDataSource(PlayConfig playConfig) throws IOException {
    AppMethodBeat.i(7444);
    // The file, path and uri cases only set the source on the current player, which still needs
    // prepare afterwards. An unknown type throws IllegalArgumentException before anything changes.
    switch (playConfig.type) {
      case 1:
        Log.d("AudioMPlayer", "MediaPlayer to start play file: " + playConfig.file.getName());
        mediaPlayer.setDataSource(playConfig.file.getAbsolutePath());
        break;
      case 2:
        Log.d("AudioMPlayer", "MediaPlayer to start play: " + playConfig.rawResId);
        // MediaPlayer.create builds a new player that is already prepared, or returns null on
        // failure. The old player is released first, and the listeners go only on a replacement
        // that exists.
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(playConfig.context, playConfig.rawResId);
        if (mediaPlayer != null) {
          mediaPlayer.setOnCompletionListener(mpCompletionListener);
          mediaPlayer.setOnErrorListener(mpErrorListener);
        }
        break;
      case 3:
        Log.d("AudioMPlayer", "MediaPlayer to start play: " + playConfig.path);
        mediaPlayer.setDataSource(playConfig.path);
        break;
      case 4:
        Log.d("AudioMPlayer", "MediaPlayer to start play uri: " + playConfig.uri);
        mediaPlayer.setDataSource(playConfig.context, playConfig.uri);
        break;
      default:
        IllegalArgumentException e = new IllegalArgumentException("Unknown type: " + playConfig.type);
        AppMethodBeat.o(7444);
        throw e;
    }
    AppMethodBeat.o(7444);
  }

  @Override
  public void prepare() {
    AppMethodBeat.i(7489);
    try {
      // prepare runs synchronously. An IOException is only printed, so the caller gets no signal
      // and learns of the failure only through later errors.
      mediaPlayer.prepare();
    } catch (IOException e) {
      e.printStackTrace();
    }
    AppMethodBeat.o(7489);
  }

  @Override
  public void start() {
    AppMethodBeat.i(7493);
    mediaPlayer.start();
    AppMethodBeat.o(7493);
  }

  @Override
  public void release() {
    AppMethodBeat.i(7516);
    if (mediaPlayer == null) {
      AppMethodBeat.o(7516);
      return;
    }
    // The listeners are cleared first so that stop and reset raise no completion or error
    // callbacks during teardown.
    mediaPlayer.setOnCompletionListener(null);
    mediaPlayer.setOnErrorListener(null);
    // An IllegalStateException from stop is logged and reset and release still run; one from
    // reset is logged and release is skipped.
    try {
        mediaPlayer.stop();
    } catch (IllegalStateException e) {
        Log.w("AudioMPlayer", "stopPlay fail, IllegalStateException: " + e.getMessage());
    }
    try {
        mediaPlayer.reset();
        mediaPlayer.release();
    } catch (IllegalStateException e) {
        Log.w("AudioMPlayer", "stopPlay fail, IllegalStateException: " + e.getMessage());
    }
    AppMethodBeat.o(7516);
  }

  @Override
  public void setAudioStreamType(int stream) {
    AppMethodBeat.i(7477);
    mediaPlayer.setAudioStreamType(stream);
    AppMethodBeat.o(7477);
  }

  @Override
  public void setLooping(boolean looping) {
    AppMethodBeat.i(7481);
    mediaPlayer.setLooping(looping);
    AppMethodBeat.o(7481);
  }

  @Override
  public void setVolume(float left, float right) {
    AppMethodBeat.i(7472);
    mediaPlayer.setVolume(left, right);
    AppMethodBeat.o(7472);
  }

  @Override
  public void setSpeed(float progress) {
    AppMethodBeat.i(7532);
    // Seeks to a fraction of the duration in milliseconds; for example, 0.25 of a 200000 ms track
    // seeks to 50000 ms.
    mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * progress));
    AppMethodBeat.o(7532);
  }

  MediaPlayer.OnCompletionListener mpCompletionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mp) {
      AppMethodBeat.i(7441);
      if (completionCallback != null) {
        completionCallback.onCompletion(AudioMediaPlayer.this);
      }
      AppMethodBeat.o(7441);
    }
  };

  MediaPlayer.OnErrorListener mpErrorListener = new MediaPlayer.OnErrorListener() {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      AppMethodBeat.i(7447);
      if (errorCallback != null) {
        errorCallback.onError(AudioMediaPlayer.this, what, extra);
      }
      AppMethodBeat.o(7447);
      // Returning false tells MediaPlayer the error was not handled, so it then also calls the
      // completion listener; registered callbacks see onError followed by onCompletion.
      return false;
    }
  };
}
