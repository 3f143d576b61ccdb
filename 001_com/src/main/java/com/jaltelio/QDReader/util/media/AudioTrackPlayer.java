/*
 * Plays the first audio track of a file or content URI. MediaExtractor pulls compressed samples,
 * MediaCodec decodes them, and the 16-bit PCM output is written to a streaming AudioTrack.
 * setDataSource opens the extractor and starts the decoder on the caller's thread. start launches
 * a thread running playbackRunnable, which feeds and drains the codec until end of stream, a stop
 * request or ten unproductive rounds, then frees its resources and reports back. The object's
 * monitor is shared: it guards extractor reads and seeks, and it is what the paused loop waits on
 * and wakeDecoder notifies.
 */
package com.jaltelio.QDReader.util.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.util.media.events.PlaybackListener;
import com.jaltelio.QDReader.util.media.events.PlaybackState;
import com.jaltelio.QDReader.util.media.player.AudioPlayer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioTrackPlayer implements AudioPlayer {

  private PlayConfig playConfig;

  /**
   * Track duration in microseconds, read from the audio format by openSource and reset to 0 by
   * release. Progress reporting treats 0 as unknown and reports 0.
   */
  public long durationUs;

  private MediaExtractor extractor;
  private MediaCodec decoder;

  private AudioTrack audioTrack;

  private Thread playThread;
  /**
   * Index of the audio track found by openSource; the play thread selects it on the extractor
   * before its first read.
   */
  private int audioTrackIndex;

  private AudioPlayer.ErrorListener errorCallback;
  private AudioPlayer.CompletionListener completionCallback;

  private PlaybackListener playbackCallback = null;
  /**
   * Receives each decoded PCM chunk directly on the play thread, before the chunk is written to
   * the AudioTrack, so time spent in it delays audio output.
   */
  private ProgressDataListener progressCallback;
  // states used: 2 = paused, 3 = playing, 4 = stopped
  public PlaybackState playerState = new PlaybackState();
  /**
   * Checked at the top of each loop round. stop and release set it, and start clears it when it
   * launches a new thread.
   */
  private boolean stopRequested = false;

  /**
   * Callbacks from the play thread are posted here so those listeners run on the main thread while
   * the play thread moves on.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * openSource fills these format fields. sampleRate and channelCount are replaced when the
   * decoder reports a new output format, and they drive initAudioTrack.
   */
  String mimeType = null;
  int sampleRate = 0;
  int channelCount = 0;

  /**
   * Sample time of the last input queued to the decoder, in microseconds; reset to 0 when the loop
   * ends.
   */
  long presentationTimeUs = 0;

  /**
   * Seek target recorded by seekTo when no extractor is open. The play thread applies it after
   * selecting the track and then clears it; 0 means none.
   */
  private long pendingSeekUs = 0;

  public AudioTrackPlayer() {
    AppMethodBeat.i(7462);
    mimeType = null;
    sampleRate = 0;
    channelCount = 0;
    durationUs = 0L;
    presentationTimeUs = 0;
    pendingSeekUs = 0L;
    playbackCallback = null;
    stopRequested = false;
    AppMethodBeat.o(7462);
  }

  Runnable playbackRunnable = new Runnable() {
    @Override
    public void run() {
      AppMethodBeat.i(7543);
      android.os.Process
          .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
      // onStart is posted before initialization, so it arrives even when the init below then
      // fails.
      if (playbackCallback != null) {
        mainHandler.post(
            () -> notifyStart()
        );
      }

      try {
        initAudioTrack();
      } catch (Exception e) {
        e.printStackTrace();
        Logger.e("AudioTrackPlayer", "init audio error !!!!");
        if (errorCallback != null) {
          mainHandler.post(
              () -> notifyInitError()
          );
        }
        AppMethodBeat.o(7543);
        return;
      }

      ByteBuffer[] codecInputBuffers;
      ByteBuffer[] codecOutputBuffers;
      try {
        codecInputBuffers = decoder.getInputBuffers();
        codecOutputBuffers = decoder.getOutputBuffers();
      } catch (Exception e) {
        Logger.e("AudioTrackPlayer", "codec error !!!!");
        if (errorCallback != null) {
          mainHandler.post(
              () -> notifyCodecError()
          );
        }
        e.printStackTrace();
        AppMethodBeat.o(7543);
        return;
      }
      extractor.selectTrack(audioTrackIndex);

      // seekTo finds the extractor open at this point, so it seeks directly instead of reopening
      // the source.
      if (pendingSeekUs > 0) {
        seekTo(pendingSeekUs);
        pendingSeekUs = 0;
      }

      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      boolean isEOF = false;
      boolean isStreamDone = false;
      playerState.setState(3);
      int retryCount = 0;
      // give up after 10 rounds in a row without decoded data
      while (!isStreamDone && retryCount < 10 && !stopRequested) {
        waitWhilePaused();
        // retryCount counts rounds since decoded data last came out. A non-empty output buffer
        // zeroes it, and a TRY_AGAIN_LATER round undoes its own increment. Only rounds ending in
        // an empty buffer, a buffer or format change, or another code count toward the limit.
        retryCount++;
        if (!isEOF) {
          // Both dequeue timeouts are 10 microseconds, so neither call blocks and the loop
          // alternates between feeding and draining.
          int inputBufIndex = decoder.dequeueInputBuffer(10L);
          if (inputBufIndex >= 0) {
            ByteBuffer buffer = codecInputBuffers[inputBufIndex];

            int sampleSize;
            long sampleTimeUs;
            // The read and the sample time are taken under the object's lock, so a concurrent
            // seekTo cannot move the extractor between them.
            synchronized (AudioTrackPlayer.this) {
              sampleSize = extractor.readSampleData(buffer, 0);
              sampleTimeUs = extractor.getSampleTime();
            }

            int readCount = sampleSize;
            // A negative size means the extractor has no more samples. An empty buffer flagged
            // end-of-stream is queued so the decoder flushes and later emits the flag on output.
            if (sampleSize < 0) {
              Logger.d("AudioTrackPlayer", "saw input EOS. Stopping playback");
              readCount = 0;
              isEOF = true;
            } else {
              presentationTimeUs = sampleTimeUs;
              // For example, a sample at 30000000 microseconds in a 120000000 microsecond track
              // gives 0.25.
              float progress =
                  durationUs == 0 ? 0f : (float) presentationTimeUs * 1 / (float) durationUs;
              if (playbackCallback != null) {
                // notifyProgress reads presentationTimeUs when it runs on the main thread, so the
                // reported time can be newer than progress.
                mainHandler.post(
                    () -> notifyProgress(progress)
                );
              }
            }

            decoder.queueInputBuffer(inputBufIndex, 0, readCount, presentationTimeUs,
                isEOF ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            // Advancing stops at end of stream; once isEOF is set, the input side is not touched
            // again.
            if (!isEOF) {
              synchronized (AudioTrackPlayer.this) {
                extractor.advance();
              }
            }
          } else {
            Logger.e("AudioTrackPlayer", "inputBufIndex " + inputBufIndex);
          }
        } // !isEOF

        int outputBufIndex = decoder
            .dequeueOutputBuffer(info, 10L);
        if (outputBufIndex >= 0) {
          int size = info.size;
          if (size > 0) {
            retryCount = 0;
          }
          ByteBuffer buffer = codecOutputBuffers[outputBufIndex];
          // Output is copied into a fresh array of info.size bytes before the codec buffer is
          // returned. A zero-size buffer, such as the end-of-stream one, is released without being
          // written.
          byte[] outData = new byte[size];
          buffer.get(outData);
          buffer.clear();
          if (size > 0) {
            if (progressCallback != null){
              progressCallback.onProgressData(AudioTrackPlayer.this, outData);
            }
            audioTrack.write(outData, 0, size);
          }

          // Each output buffer must be returned or the codec runs out of output slots; render is
          // false because there is no surface.
          decoder.releaseOutputBuffer(outputBufIndex, false /* render */);
          if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Logger.d("AudioTrackPlayer", "saw output EOS.");
            isStreamDone = true;
          }
        } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
          // The cached array no longer matches the codec after this code, so it is fetched again
          // before the next index is used.
          codecOutputBuffers = decoder.getOutputBuffers();
          Logger.d("AudioTrackPlayer", "output buffers have changed.");
        } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          // The new rate and channel count replace the ones from openSource and the AudioTrack is
          // rebuilt to match. If the rebuild fails, the loop breaks, and since retryCount is below
          // 10, the stop and completion callbacks still follow the error.
          MediaFormat format = decoder.getOutputFormat();
          sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
          channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

          Logger.d("AudioTrackPlayer", "output format has changed to " + format);
          try {
            initAudioTrack();
          } catch (Exception e) {
            e.printStackTrace();
            Logger.e("AudioTrackPlayer", "init audio error 1!!!!");
            if (errorCallback != null) {
              mainHandler.post(
                  () -> notifyInitErrorAgain()
              );
            }
            break;
          }
        } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
          Logger.d("AudioTrackPlayer", "try again later !!");
          retryCount--;
          if (retryCount < 0) {
            retryCount = 0;
          }
        } else {
          Logger.d("AudioTrackPlayer", "dequeueOutputBuffer returned " + outputBufIndex);
        }
      }
      // Cleanup runs after every way out of the loop: end of stream, stop request, retry limit or
      // failed reinit.
      if (decoder != null) {
        decoder.stop();
        decoder.release();
        decoder = null;
      }
      releaseAudioTrack();
      mimeType = null;
      // Released under the lock, so seekTo, which checks the field under the same lock, sees
      // either the open extractor or null.
      synchronized (AudioTrackPlayer.this) {
        if (extractor != null) {
          extractor.release();
        }
        extractor = null;
      }
      // State 4 lets a later start launch a new play thread.
      playerState.setState(4);
      Logger.d("AudioTrackPlayer", "stopping...");
      presentationTimeUs = 0;
      // Only the retry limit reports an error. Every other exit, including a stop request, reports
      // onStop and then completion.
      if (retryCount >= 10) {
        if (errorCallback != null) {
          mainHandler.post(
              () -> notifyPlaybackError()
          );
        }
      } else {
        if (playbackCallback != null) {
          mainHandler.post(
              () -> notifyStop()
          );
        }

        if (completionCallback != null) {
          mainHandler.post(
              () -> notifyCompletion()
          );
        }
      }
      AppMethodBeat.o(7543);
    }

    private void notifyCompletion() {
      AppMethodBeat.i(7546);
      completionCallback.onCompletion(AudioTrackPlayer.this);
      AppMethodBeat.o(7546);
    }

    private void notifyStop() {
      AppMethodBeat.i(7556);
      playbackCallback.onStop();
      AppMethodBeat.o(7556);
    }

    // Each error notification passes what and extra as 0, so listeners cannot tell these failure
    // points apart.
    private void notifyPlaybackError() {
      AppMethodBeat.i(7561);
      errorCallback.onError(AudioTrackPlayer.this, 0, 0);
      AppMethodBeat.o(7561);
    }

    private void notifyInitErrorAgain() {
      AppMethodBeat.i(7567);
      errorCallback.onError(AudioTrackPlayer.this, 0, 0);
      AppMethodBeat.o(7567);
    }

    private void notifyProgress(float progress) {
      AppMethodBeat.i(7574);
      // Both times are converted from microseconds to milliseconds for the listener.
      playbackCallback.onProgress(progress, presentationTimeUs / 1000, durationUs / 1000);
      AppMethodBeat.o(7574);
    }

    private void notifyCodecError() {
      AppMethodBeat.i(7583);
      errorCallback.onError(AudioTrackPlayer.this, 0, 0);
      AppMethodBeat.o(7583);
    }

    private void notifyInitError() {
      AppMethodBeat.i(7592);
      errorCallback.onError(AudioTrackPlayer.this, 0, 0);
      AppMethodBeat.o(7592);
    }

    private void notifyStart() {
      AppMethodBeat.i(7597);
      playbackCallback.onStart();
      AppMethodBeat.o(7597);
    }
  };

  /**
   * flush drops queued PCM that has not played yet, before the track is freed.
   */
  private void releaseAudioTrack() {
    AppMethodBeat.i(7731);
    if (audioTrack != null) {
      audioTrack.flush();
      audioTrack.release();
      audioTrack = null;
    }
    AppMethodBeat.o(7731);
  }

  /**
   * Does nothing while the play thread is alive, because that thread owns the decoder and
   * extractor and frees them itself when it ends.
   */
  private void releaseSource() {
    if (playThread != null && playThread.isAlive()) {
      return;
    }
    if (decoder != null) {
      decoder.stop();
      decoder.release();
      decoder = null;
    }
    if (extractor != null) {
      extractor.release();
      extractor = null;
    }
  }

  /**
   * Runs on the play thread; wait releases the monitor, so start, stop and seeks can proceed
   * meanwhile. An interrupt is only printed and the state is checked again, so the wait ends only
   * when the state leaves 2 and wakeDecoder is called.
   */
  private synchronized void waitWhilePaused() {
    AppMethodBeat.i(7723);
    while (playerState.getState() == 2) {
      try {
        wait();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    AppMethodBeat.o(7723);
  }

  /**
   * Only changes the state; the play thread blocks in waitWhilePaused at its next round. onPause
   * is sent on the caller's thread even when playback was not in state 3.
   */
  public void pause() {
    AppMethodBeat.i(7563);
    if (playerState.getState() == 3) {
      playerState.setState(2);
    }

    if (playbackCallback != null) {
      playbackCallback.onPause();
    }
    AppMethodBeat.o(7563);
  }

  /**
   * Rebuilds the output track from sampleRate and channelCount. Channel counts 1 to 7 map to an
   * output mask; for example, 6 becomes stereo plus centre, low frequency and the two back
   * channels.
   */
  private void initAudioTrack() throws Exception {
    AppMethodBeat.i(7755);
    releaseAudioTrack();
    int channelConfig = 0;
    switch (channelCount) {
      case 1:
        channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        break;
      case 2:
        channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        break;
      case 3:
        channelConfig = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
        break;
      case 4:
        channelConfig =
            AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_BACK_LEFT
                | AudioFormat.CHANNEL_OUT_BACK_RIGHT;
        break;
      case 5:
        channelConfig =
            AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER
                | AudioFormat.CHANNEL_OUT_BACK_LEFT |
                AudioFormat.CHANNEL_OUT_BACK_RIGHT;
        break;
      case 6:
        channelConfig =
            AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER
                | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY |
                AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT;
        break;
      case 7:
        channelConfig =
            AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER
                | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY |
                AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT |
                AudioFormat.CHANNEL_OUT_BACK_CENTER;
        break;
      default:

        // Other counts post the track error to the main thread, and channelConfig stays 0 for the
        // code below.
        if (errorCallback != null) {
          mainHandler.post(
              () -> notifyTrackError()
          );
        }
        break;
    }
    // The minimum buffer for this rate and mask is used, and play is called at once so the loop's
    // writes are heard as they arrive.
    int bufferSize =
        AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

    audioTrack = new AudioTrack(
        AudioManager.STREAM_MUSIC,
        sampleRate,
        channelConfig,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferSize,
        AudioTrack.MODE_STREAM);
    audioTrack.play();
    AppMethodBeat.o(7755);
  }

  private void notifyTrackError() {
    AppMethodBeat.i(7761);
    errorCallback.onError(AudioTrackPlayer.this, 0, 0);
    AppMethodBeat.o(7761);
  }

  /**
   * must be called after configure or stopped
   */
  @Override
  public void start() {
    AppMethodBeat.i(7506);
    if (playConfig.uri == null &&
        playConfig.file == null) {
      Logger.e("packll", "do not have pat!!!");
      AppMethodBeat.o(7506);
      return;
    }
    // State 4 launches a fresh play thread with the stop flag cleared, and state 2 wakes the
    // waiting thread instead; any other state changes nothing.
    if (playerState.getState() == 4) {
      stopRequested = false;
      playThread = new Thread(playbackRunnable);
      playThread.start();
    }
    if (playerState.getState() == 2) {
      playerState.setState(3);
      wakeDecoder();
      if (playbackCallback != null) {
        playbackCallback.onResume();
      }
    }
    AppMethodBeat.o(7506);
  }

  /**
   * Reports the extractor's next sample time in milliseconds, not presentationTimeUs, or 0 once
   * the extractor has been freed.
   */
  public int getCurrentPosition() {
    AppMethodBeat.i(7606);
    Logger.e("AudioTrackPlayer", "presentationTimeUs = " + presentationTimeUs / 1000 + ";; duration = " + durationUs / 1000);
    if (extractor != null) {
      int currentPosition = (int) (extractor.getSampleTime() / 1000);
      AppMethodBeat.o(7606);
      return currentPosition;
    }
    AppMethodBeat.o(7606);
    return 0;
  }

  public long getDuration() {
    return durationUs / 1000;
  }

  /**
   * With no extractor open, it reopens the source, stores the position for the new play thread and
   * calls start. Otherwise it seeks the open extractor to the closest sync sample under the lock.
   * The value goes unchanged to MediaExtractor.seekTo, which takes microseconds; setSpeed passes
   * progress times durationUs.
   */
  public void seekTo(long positionMillSec) {
    AppMethodBeat.i(7622);
    if (extractor == null) {
      openSource();
      pendingSeekUs = positionMillSec;
      start();
    } else {
      synchronized (this) {
        if (extractor != null) {
          extractor.seekTo(positionMillSec, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
      }
    }
    AppMethodBeat.o(7622);
  }

  public void setPlaybackCallback(PlaybackListener playbackCallback) {
    this.playbackCallback = playbackCallback;
  }

  public void stop() {
    AppMethodBeat.i(7537);
    // The flag alone stops a playing thread. A paused thread is set back to 3 and woken so it can
    // leave waitWhilePaused and see the flag.
    stopRequested = true;
    if (playerState.getState() == 2) {
      playerState.setState(3);
      wakeDecoder();
    } else if (playerState.getState() == 3) {
      // the play thread leaves its loop once stopRequested is set
    }
    if (playThread != null) {
      try {
        // join blocks the caller until the play thread has finished its cleanup and posted its
        // final callbacks.
        playThread.interrupt();
        playThread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      } finally {
        playThread = null;
      }

    }
    AppMethodBeat.o(7537);
  }

  /**
   * Wakes a thread waiting in waitWhilePaused; callers change playerState before calling this, or
   * the waiter just sleeps again.
   */
  public synchronized void wakeDecoder() {
    AppMethodBeat.i(7508);
    notify();
    AppMethodBeat.o(7508);
  }

  @Override public void setOnErrorListener(ErrorListener listener) {
    this.errorCallback = listener;
  }

  @Override public void setOnProgressDataListener(ProgressDataListener listener) {
    this.progressCallback = listener;
  }

  @Override public void setOnCompletionListener2(CompletionListener listener) {
    this.completionCallback = listener;
  }

  /**
   * Opens the source at once. Failures go to the error callback instead of being thrown, so that
   * listener should be registered first.
   */
  @Override  public void setDataSource(PlayConfig playConfig) {
    AppMethodBeat.i(7468);
    this.playConfig = playConfig;
    openSource();
    AppMethodBeat.o(7468);
  }

  @Override public void prepare() {
    //do not need this
  }

  @Override public void release() {
    AppMethodBeat.i(7552);
    // Flags the stop. A running play thread frees the decoder and AudioTrack when it sees the
    // flag; otherwise the decoder and extractor are freed here.
    stopRequested = true;
    releaseSource();
    playConfig = null;
    durationUs = 0;
    sampleRate = 0;
    channelCount = 0;
    presentationTimeUs = 0;
    if (playbackCallback != null) {
      playbackCallback.onRelease();
    }
    AppMethodBeat.o(7552);
  }

  @Override public void setAudioStreamType(int stream) {
    //do not need this
  }

  @Override public void setLooping(boolean looping) {
    //do not need this
  }

  @Override public void setVolume(float left, float right) {
    //do not need this
  }

  /**
   * Seeks to a fraction of durationUs; for example, 0.5 of 120000000 gives 60000000.
   */
  @Override public void setSpeed(float progress) {
    AppMethodBeat.i(7631);
    seekTo((long) (progress * durationUs));
    AppMethodBeat.o(7631);
  }

  /**
   * Replaces the extractor and decoder with fresh ones for playConfig and starts the decoder. On
   * any failure it calls the error callback synchronously and returns false.
   */
  public boolean openSource() {
    AppMethodBeat.i(7713);
    releaseSource();
    extractor = new MediaExtractor();
    try {
      // Only types 1 and 4 are handled; any other type throws, and the catch below turns that into
      // the error callback.
      switch (playConfig.type) {
        case 1:
          extractor.setDataSource(playConfig.file.getAbsolutePath());
          break;
        case 4:
          extractor.setDataSource(playConfig.context, playConfig.uri, null);
          break;
        default:
          IllegalArgumentException e = new IllegalArgumentException();
          AppMethodBeat.o(7713);
          throw e;
      }
    } catch (Exception e) {
      Logger.e("AudioTrackPlayer", "exception:" + e.getMessage());
      if (errorCallback != null) {
        errorCallback.onError(this, 0, 0);
      }
      AppMethodBeat.o(7713);
      return false;
    }

    MediaFormat format = null;
    try {
      // format keeps the last track examined, so with no audio track it holds a non-audio format
      // and the mime check below rejects it. It stays null only when there are no tracks or the
      // first format read fails.
      for (int i = 0; i < extractor.getTrackCount(); i++) {
        format = extractor.getTrackFormat(i);
        mimeType = format.getString(MediaFormat.KEY_MIME);
        if (mimeType.contains("audio")) {
          audioTrackIndex = i;
          // only the first audio track is used
          mimeType = format.getString(MediaFormat.KEY_MIME);
          sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
          channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
          durationUs = format.getLong(MediaFormat.KEY_DURATION);
          break;
        }
      }
    } catch (Exception e) {
      Logger.e("AudioTrackPlayer", "Reading format parameters exception:" + e.getMessage());
    }

    Logger.d("AudioTrackPlayer",
        "Track info: mime:" + mimeType + " sampleRate:" + sampleRate + " channels:"
            + channelCount + " duration:" + durationUs);

    if (format == null) {
      if (errorCallback != null) {
        errorCallback.onError(this, 0, 0);
      }
      AppMethodBeat.o(7713);
      return false;
    }
    if (!mimeType.startsWith("audio/")) {
      if (errorCallback != null) {
        errorCallback.onError(this, 0, 0);
      }
      AppMethodBeat.o(7713);
      return false;
    }

    // An IOException from creating the codec is printed, and the null check below reports it.
    try {
      decoder = MediaCodec.createDecoderByType(mimeType);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (decoder == null) {
      if (errorCallback != null) {
        errorCallback.onError(this, 0, 0);
      }
      AppMethodBeat.o(7713);
      return false;
    }

    // Listeners receive the track details before the decoder is configured.
    if (playbackCallback != null) {
      playbackCallback.onEventRecorded(mimeType, sampleRate, channelCount, durationUs);
    }
    // With no surface, no crypto and flags 0, this configures a decoder whose output is read back
    // as bytes.
    decoder.configure(format, null, null, 0);
    decoder.start();
    AppMethodBeat.o(7713);
    return true;
  }
}
