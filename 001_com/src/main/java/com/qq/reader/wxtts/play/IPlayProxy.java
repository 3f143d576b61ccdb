/*
 * Wraps an ExoPlayerImpl and keeps its own playback state in mCurSate, so that commands depend on
 * what the proxy last did. Most commands are handed to MainLooperHandler's checkThreadAndPost and
 * do their work inside a Runnable. PlayData first records the request through the superclass.
 * resume then reads those inherited dataId, path and audioStreamType fields to replay a stopped or
 * finished item. The completion callback is filtered, so only the item currently held by the proxy
 * reaches the caller.
 */
package com.qq.reader.wxtts.play;

import android.content.Context;

import com.qq.reader.wxtts.handler.MainLooperHandler;
import com.qq.reader.wxtts.log.Log;

public class IPlayProxy extends BasePlayerImpl {

  private IPlay mPlayer;
  public static final int STATE_PREPARE = 0;
  public static final int STATE_PLAYING = 1;
  public static final int STATE_PAUSE = 2;
  public static final int STATE_STOP = 3;
  public static final int STATE_COMPLETE = 4;
  /**
   * Moves PREPARE to PLAYING on PlayData, PLAYING to PAUSE on pause, and PAUSE back to PLAYING on
   * resume; stop and completion lead to STOP and COMPLETE.
   */
  private int mCurSate = STATE_PREPARE;
  private IPlay.OnPlayCallBack mOnPlayCallBack;

  public IPlayProxy() {
    super();
    mPlayer = new ExoPlayerImpl();
  }

  @Override
  public synchronized void setPlayCompleteListener(final IPlay.OnPlayCallBack callBack) {
    mOnPlayCallBack = callBack;
    if (mPlayer != null) {
      // The wrapper forwards a completion only when the proxy is not stopped and the id equals the
      // proxy's current dataId. A late completion for an earlier item played before a newer
      // PlayData is therefore dropped.
      mPlayer.setPlayCompleteListener(new IPlay.OnPlayCallBack() {
        @Override
        public void onComplete(int dataId, int type) {
          synchronized (IPlayProxy.this) {
            if (mOnPlayCallBack != null && mCurSate != STATE_STOP) {
              if (IPlayProxy.this.dataId == dataId) {
                mOnPlayCallBack.onComplete(dataId, type);
                Log.d("MediaPlayerImp", "mPlayer listener = " + callBack + " this " + IPlayProxy.this);
              }
            }
            // Set even when the callback was suppressed, so a later resume replays the item
            // instead of doing nothing.
            mCurSate = STATE_COMPLETE;
          }
        }
      });
    }
  }


  @Override
  public synchronized void PlayData(final int dataId, final String path,
                                    final int audioStreamType) {
    // The method lock only guards the post; the Runnable body runs without holding it.
    MainLooperHandler.getInstance().checkThreadAndPost(new Runnable() {
      @Override
      public void run() {
        // Called first so the inherited fields describe this request before resume or the
        // completion id check reads them.
        IPlayProxy.super.PlayData(dataId, path, audioStreamType);
        // A stream type of -1 plays nothing: completion is reported at once with type 1 and
        // mCurSate is left unchanged.
        if (audioStreamType == -1) {
          if (mOnPlayCallBack != null) {
            mOnPlayCallBack.onComplete(dataId, 1);
          }
          return;
        }
        mPlayer.PlayData(dataId, path, audioStreamType);
        Log.d("postPlayData2",
                "mCurPlayer = " + mPlayer + " this " + IPlayProxy.this + " path=" + path);
        mCurSate = STATE_PLAYING;
      }
    });
  }

  @Override
  public void init(final Context context) {
    MainLooperHandler.getInstance().checkThreadAndPost(new Runnable() {
      @Override
      public void run() {
        IPlayProxy.super.init(context);
        mPlayer.init(context);
      }
    });
  }

  @Override
  public synchronized void stop() {
    MainLooperHandler.getInstance().checkThreadAndPost(new Runnable() {
      @Override
      public void run() {
        // Repeated stops do not call the player again.
        if (mCurSate != STATE_STOP) {
          mCurSate = STATE_STOP;
          if (mPlayer != null) {
            mPlayer.stop();
          }
        }
      }
    });
  }

  @Override
  public void resume() {
    MainLooperHandler.getInstance().checkThreadAndPost(new Runnable() {
      @Override
      public void run() {
        // In PREPARE or PLAYING the call does nothing.
        switch (mCurSate) {
          case STATE_PAUSE:
            mCurSate = STATE_PLAYING;
            if (mPlayer != null) {
              mPlayer.resume();
            }
            break;
          case STATE_STOP:
          case STATE_COMPLETE:
            // Restarts the last item from the beginning through the full PlayData path.
            PlayData(dataId, path, audioStreamType);
            break;
        }
      }
    });
  }

  @Override
  public void pause() {
    MainLooperHandler.getInstance().checkThreadAndPost(new Runnable() {
      @Override
      public void run() {
        if (mCurSate == STATE_PLAYING) {
          mCurSate = STATE_PAUSE;
          if (mPlayer != null) {
            mPlayer.pause();
          }
        }
      }
    });
  }

  /**
   * Unlike the commands, this getter and getCurrentPosition are not posted; each returns 0 when
   * there is no player.
   */
  @Override
  public int getCharDuration() {
    if (mPlayer != null) {
      return mPlayer.getCharDuration();
    }
    return 0;
  }

  @Override
  public float getCurrentPosition() {
    if (mPlayer != null) {
      return mPlayer.getCurrentPosition();
    }
    return 0;
  }

  @Override
  public void setSpeed(final int speed) {
    MainLooperHandler.getInstance().checkThreadAndPost(new Runnable() {
      @Override
      public void run() {
        if (mPlayer != null) {
          mPlayer.setSpeed(speed);
        }
      }
    });

  }

  @Override
  public void setVoice(int voiceType) {
    // Applied directly on the caller's thread, not posted.
    super.setVoice(voiceType);
    if (mPlayer != null) {
      mPlayer.setVoice(voiceType);
    }
  }

  @Override
  public int getState() {
    return mCurSate;
  }

  @Override
  public void release() {
    MainLooperHandler.getInstance().checkThreadAndPost(new Runnable() {
      @Override
      public void run() {
        if (mPlayer != null) {
          mPlayer.release();
        }
      }
    });
  }
}
