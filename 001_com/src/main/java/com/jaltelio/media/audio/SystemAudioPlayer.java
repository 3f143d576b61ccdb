/*
 * Implements the BaseAudioPlayer contract on top of one android.media.MediaPlayer created in the
 * constructor, forwarding each call to it. MediaPlayer events are relayed to the base listeners.
 * The stored right-volume value doubles as playback speed on API 23 and up, applied on
 * setRightVolume, after start and after a seek while playing.
 */
package com.jaltelio.media.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.player.audio.base.BaseAudioPlayer;
import app.player.audio.MediaPlayer2;

import java.io.FileDescriptor;

public class SystemAudioPlayer extends BaseAudioPlayer {
    private final MediaPlayer mediaPlayer;

    /**
     * Listeners are hooked up right away, so events from the first use onward reach the base
     * listeners.
     */
    public SystemAudioPlayer() {
        AppMethodBeat.i(61873);
        this.mediaPlayer = new MediaPlayer();
        setMediaListeners();
        AppMethodBeat.o(61873);
    }

    /**
     * Maps events as follows: buffering and completion go to the matching listeners, errors to
     * errorListener, seek completion to preparedListener, and prepared to startListener.
     */
    public void setMediaListeners() {
        AppMethodBeat.i(61877);
        this.mediaPlayer.setOnBufferingUpdateListener((player, i) -> onMediaBufferingUpdate(player, i));
        this.mediaPlayer.setOnCompletionListener(player -> onMediaCompletion(player));
        this.mediaPlayer.setOnErrorListener((player, i, i2) -> onMediaError(player, i, i2));
        this.mediaPlayer.setOnSeekCompleteListener(player -> onMediaSeekComplete(player));
        this.mediaPlayer.setOnPreparedListener(player -> onMediaPrepared(player));
        AppMethodBeat.o(61877);
    }

    private void onMediaBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        AppMethodBeat.i(61949);
        MediaPlayer2.OnBufferListener onBufferListener = this.bufferListener;
        if (onBufferListener != null) {
            onBufferListener.onBufferingUpdate(this, percent);
        }
        AppMethodBeat.o(61949);
    }

    private void onMediaCompletion(MediaPlayer mediaPlayer) {
        AppMethodBeat.i(61947);
        MediaPlayer2.OnCompletionListener onCompletionListener = this.completionListener;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
        AppMethodBeat.o(61947);
    }

    /**
     * Returns the listener's answer, or false when there is none. MediaPlayer treats false as
     * unhandled and then calls its completion listener.
     */
    private boolean onMediaError(MediaPlayer mediaPlayer, int what, int extra) {
        AppMethodBeat.i(61946);
        boolean onError = this.errorListener != null ? this.errorListener.onError(this, what, extra) : false;
        AppMethodBeat.o(61946);
        return onError;
    }

    /**
     * Relayed as onPrepared, so preparedListener fires after every finished seek.
     */
    private void onMediaSeekComplete(MediaPlayer mediaPlayer) {
        AppMethodBeat.i(61944);
        MediaPlayer2.OnPreparedListener onPreparedListener = this.preparedListener;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        AppMethodBeat.o(61944);
    }

    /**
     * Relayed as onStart, so startListener fires once the source is prepared, which prepare below
     * triggers before it returns.
     */
    private void onMediaPrepared(MediaPlayer mediaPlayer) {
        AppMethodBeat.i(61942);
        MediaPlayer2.OnStartListener onStartListener = this.startListener;
        if (onStartListener != null) {
            onStartListener.onStart(this);
        }
        AppMethodBeat.o(61942);
    }

    @Override
    public int getCurrentPosition() {
        AppMethodBeat.i(61935);
        int currentPosition = this.mediaPlayer.getCurrentPosition();
        AppMethodBeat.o(61935);
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // Any exception from MediaPlayer leaves the result at 0.
        int i = 0;
        AppMethodBeat.i(61936);
        try {
            i = this.mediaPlayer.getDuration();
        } catch (Exception e) {
        }
        AppMethodBeat.o(61936);
        return i;
    }

    @Override
    public void pause() {
        AppMethodBeat.i(61927);
        this.mediaPlayer.pause();
        AppMethodBeat.o(61927);
    }

    @Override
    public void prepare() throws Exception {
        AppMethodBeat.i(61915);
        // MediaPlayer.prepare is synchronous, so this blocks the caller until the source is ready
        // or an exception is thrown.
        this.mediaPlayer.prepare();
        AppMethodBeat.o(61915);
    }

    @Override
    public void stop() {
        this.mediaPlayer.stop();
    }

    @Override
    public void release() {
        AppMethodBeat.i(61925);
        this.mediaPlayer.release();
        AppMethodBeat.o(61925);
    }

    @Override
    public void reset() {
        AppMethodBeat.i(61938);
        this.mediaPlayer.reset();
        AppMethodBeat.o(61938);
    }

    @Override
    public void seekTo(long msec) {
        AppMethodBeat.i(61930);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the seek lands on the sync frame at or before msec. Older versions take
            // an int, so msec is cast.
            this.mediaPlayer.seekTo(msec, MediaPlayer.SEEK_PREVIOUS_SYNC);
        } else {
            this.mediaPlayer.seekTo((int) msec);
        }
        // The right-volume value is reapplied as playback speed after a seek while playing, as it
        // is after start().
        if (this.mediaPlayer.isPlaying()) {
            setRightVolume(getRightVolume());
        }
        AppMethodBeat.o(61930);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        AppMethodBeat.i(61908);
        this.mediaPlayer.setAudioStreamType(streamtype);
        AppMethodBeat.o(61908);
    }

    /**
     * Offset and size are passed on, so part of a file can be played.
     */
    @Override
    public void setDataSource(FileDescriptor fd, long offset, long size) throws Exception {
        AppMethodBeat.i(61902);
        this.mediaPlayer.setDataSource(fd, offset, size);
        AppMethodBeat.o(61902);
    }

    @Override
    public void setDataSourceUrl(String url) throws Exception {
        AppMethodBeat.i(61899);
        this.mediaPlayer.setDataSource(url);
        AppMethodBeat.o(61899);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        AppMethodBeat.i(61905);
        this.mediaPlayer.setVolume(leftVolume, rightVolume);
        AppMethodBeat.o(61905);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        AppMethodBeat.i(61940);
        this.mediaPlayer.setWakeMode(context, mode);
        AppMethodBeat.o(61940);
    }

    @Override
    public void start() {
        AppMethodBeat.i(61921);
        this.mediaPlayer.start();
        // Runs after mediaPlayer.start, so the player has already started when the speed is
        // applied.
        setRightVolume(getRightVolume());
        AppMethodBeat.o(61921);
    }

    /**
     * Only stored in the base class; this player makes no other use of it.
     */
    @Override
    public void setLeftVolume(float leftVolume) {
        AppMethodBeat.i(61881);
        super.setLeftVolume(leftVolume);
        AppMethodBeat.o(61881);
    }

    @Override
    public void setRightVolume(float rightVolume) {
        AppMethodBeat.i(61884);
        super.setRightVolume(rightVolume);
        // The new value is stored in the base class before the speed is set, so it stays even when
        // setPlaybackParams throws and the exception is dropped. Below API 23 the value is only
        // stored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams playbackParams = new PlaybackParams();
                // A fresh PlaybackParams sets only the speed; e.g. 1.5 plays half again as fast.
                playbackParams.setSpeed(rightVolume);
                this.mediaPlayer.setPlaybackParams(playbackParams);
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(61884);
    }
}
