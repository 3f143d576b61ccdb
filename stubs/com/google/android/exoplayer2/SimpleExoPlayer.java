// Stand-in for ExoPlayer (com.google.android.exoplayer2), kept to the few calls the TTS player
// makes and run on the platform android.media.MediaPlayer: plays one media file, reporting the player states to
// its listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArrayList<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mMediaPlayer;
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;
    private float mSpeed = 1f;

    private SimpleExoPlayer() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    private void setState(int state) {
        mState = state;
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
    }

    public void prepare(ProgressiveMediaSource source) {
        releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mMediaPlayer != mp) {
                return;
            }
            applySpeed();
            setState(STATE_READY);
            if (mPlayWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mMediaPlayer == mp) {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mMediaPlayer == mp) {
                setState(STATE_IDLE);
            }
            return true;
        });
        try {
            player.setDataSource(source.context, source.uri);
            setState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            setState(STATE_IDLE);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mMediaPlayer != null && mState == STATE_READY) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && (mState == STATE_READY || mState == STATE_ENDED) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mMediaPlayer != null && (mState == STATE_READY || mState == STATE_ENDED) ? mMediaPlayer.getDuration() : 0;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        mSpeed = parameters == null ? 1f : parameters.speed;
        if (mState == STATE_READY) {
            applySpeed();
        }
    }

    private void applySpeed() {
        boolean wasPlaying = mMediaPlayer.isPlaying();
        mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        if (!wasPlaying && !mPlayWhenReady) {
            mMediaPlayer.pause();
        }
    }

    public void stop(boolean reset) {
        releasePlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        mListeners.clear();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
