/*
 * Plays synthesized audio files through ExoPlayer. init must run first: it builds the
 * SimpleExoPlayer and attaches PlayerListener, which reports finished playback to the listener
 * from setPlayCompleteListener with the dataId of the last PlayData call. PlayData prepares a
 * local file and starts it at once. pause, resume, stop, setSpeed and getCurrentPosition act on
 * the same player and do nothing, or return 0, after release has cleared it.
 */
package com.qq.reader.wxtts.play;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.qq.reader.wxtts.log.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class ExoPlayerImpl extends BasePlayerImpl {
    /**
     * Set by setPlayCompleteListener; while it is null, ended playback is not reported.
     */
    private IPlay.OnPlayCallBack mOnCompletionListener;
    private SimpleExoPlayer mediaPlayer;

    private class PlayerListener implements Player.EventListener {
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            AppMethodBeat.i(93072);
            // state 4: playback ended
            if (playbackState == 4 && ExoPlayerImpl.this.mOnCompletionListener != null) {
                // Status 0 is the only status this class sends, and dataId is read when the event
                // fires, so it is whichever id PlayData stored last.
                ExoPlayerImpl.this.mOnCompletionListener.onComplete(ExoPlayerImpl.this.dataId, 0);
            }
            AppMethodBeat.o(93072);
        }
    }

    @Override
    public void PlayData(int dataId, String path, int audioStreamType) {
        AppMethodBeat.i(93114);
        super.PlayData(dataId, path, audioStreamType);
        // The path is taken as a local file, and the player is used without a null check, so init
        // must come before this and release must not come between them.
        ProgressiveMediaSource createMediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this.context, "tts")).createMediaSource(Uri.fromFile(new File(path)));
        this.mediaPlayer.prepare(createMediaSource);
        // Playback begins as soon as the source is ready, with no separate start call.
        this.mediaPlayer.setPlayWhenReady(true);
        AppMethodBeat.o(93114);
    }

    @Override
    public float getCurrentPosition() {
        AppMethodBeat.i(93123);
        SimpleExoPlayer simpleExoPlayer = this.mediaPlayer;
        if (simpleExoPlayer != null) {
            float currentPosition = (float) simpleExoPlayer.getCurrentPosition();
            float duration = (float) this.mediaPlayer.getDuration();
            // Returns the played fraction, clamped to 1; for example, 1500 ms of 3000 ms gives
            // 0.5. It returns 0 before the position moves or while the duration is not positive.
            if (currentPosition > 0.0f && duration > 0.0f) {
                float min = Math.min(1.0f, currentPosition / duration);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(currentPosition);
                stringBuilder.append("|");
                stringBuilder.append(duration);
                stringBuilder.append("|");
                stringBuilder.append(min);
                Log.d("play", stringBuilder.toString());
                AppMethodBeat.o(93123);
                return min;
            }
        }
        AppMethodBeat.o(93123);
        return 0.0f;
    }

    @Override
    public int getState() {
        // Always 0; this class keeps no playback state of its own.
        return 0;
    }

    @Override
    public void init(Context context) {
        AppMethodBeat.i(93105);
        super.init(context);
        this.mediaPlayer = new SimpleExoPlayer.Builder(context).build();
        this.mediaPlayer.addListener(new PlayerListener());
        AppMethodBeat.o(93105);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(93142);
        SimpleExoPlayer simpleExoPlayer = this.mediaPlayer;
        if (simpleExoPlayer != null) {
            // Clearing playWhenReady pauses playback but keeps the prepared media and position, so
            // resume continues from the same point.
            simpleExoPlayer.setPlayWhenReady(false);
        }
        AppMethodBeat.o(93142);
    }

    @Override
    public void release() {
        AppMethodBeat.i(93155);
        SimpleExoPlayer simpleExoPlayer = this.mediaPlayer;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            // Nulling the field makes later pause, resume, stop, setSpeed and position calls do
            // nothing, and init is needed before playing again.
            this.mediaPlayer = null;
        }
        AppMethodBeat.o(93155);
    }

    @Override
    public void resume() {
        AppMethodBeat.i(93139);
        SimpleExoPlayer simpleExoPlayer = this.mediaPlayer;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
        AppMethodBeat.o(93139);
    }

    @Override
    public void setPlayCompleteListener(IPlay.OnPlayCallBack onPlayCallBack) {
        this.mOnCompletionListener = onPlayCallBack;
    }

    @Override
    public void setSpeed(int speed) {
        AppMethodBeat.i(93133);
        SimpleExoPlayer simpleExoPlayer = this.mediaPlayer;
        if (simpleExoPlayer != null) {
            float f;
            // speed 50 maps to normal playback rate
            this.mCurSpeed = (((float) (speed - 50)) / 50.0f) + 1.0f;
            // Voice types 200 and 201 get a factor of 1.4 before clamping: speed 80 gives 1.6, and
            // 1.6 times 1.4 is 2.24, under the 2.66 cap. The rate is kept between 0.3 and 1.9
            // times the factor, so speed 0 gives 0, raised to 0.3. The factor is read at call
            // time, so setVoice must come first for it to apply, and mCurSpeed, which
            // getCharDuration uses, changes only while a player exists.
            if (this.voiceType == 200 || this.voiceType == 201) {
                f = 1.4f;
            } else {
                f = 1.0f;
            }
            this.mCurSpeed *= f;
            if (this.mCurSpeed < 0.3f) {
                this.mCurSpeed = 0.3f;
            }
            if (this.mCurSpeed > 1.9f * f) {
                this.mCurSpeed = 1.9f * f;
            }
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(this.mCurSpeed));
        }
        AppMethodBeat.o(93133);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(93148);
        SimpleExoPlayer simpleExoPlayer = this.mediaPlayer;
        if (simpleExoPlayer != null) {
            // stop(true) also resets the player and drops the prepared media, so PlayData is
            // needed before playing again.
            simpleExoPlayer.stop(true);
        }
        AppMethodBeat.o(93148);
    }
}
