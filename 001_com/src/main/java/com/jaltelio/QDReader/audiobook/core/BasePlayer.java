/*
 * Gives every player a common base: the context, song, audio type, play state and a state
 * listener, plus the abstract controls that AudioPlayerWrapper calls. Subclasses change the state
 * through setState, which notifies the listener only on a real change. The handler is bound to the
 * main looper so subclasses can post work to the UI thread.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;

public abstract class BasePlayer extends Thread {
    protected Context context;
    protected AudioTypeItem audioType;
    /**
     * Built on the main looper whatever thread constructs the player, so posted work always runs
     * on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected boolean isRunning;
    /**
     * Starts at 3, the same value AudioPlayerWrapper reports when it has no player.
     */
    protected int state = 3;
    protected SongInfo songInfo;
    private final PlayStateListener callback;

    protected abstract void pause();

    protected abstract boolean prepare();

    protected abstract void release();

    protected abstract void reset();

    protected abstract void resumePlayback();

    public abstract void setVolume(float volume);

    protected abstract void startPlayback();

    protected abstract void stopPlayback();

    public abstract void setSpeed2(float volume);

    public BasePlayer(Context context, SongInfo songInfo, PlayStateListener callback, int mode) {
        this.songInfo = songInfo;
        this.callback = callback;
        this.context = context;
    }

    protected int getPlayState() {
        return this.state;
    }

    /**
     * Does nothing when no callback was supplied.
     */
    protected final void notifyListener(int msgId, int status, Object data) {
        if (this.callback != null) {
            this.callback.onStateChanged(msgId, status, data);
        }
    }

    public void setAudioType(AudioTypeItem audioType, boolean isOffline) {
        this.audioType = audioType;
    }

    public abstract int getChapterCount();

    protected abstract long getChapterStart(int index);

    protected abstract long getTimeRemaining();

    protected abstract long getDuration();

    protected abstract long getBufferedPosition();

    protected abstract long getPosition();

    protected abstract int getProgressPercent();

    protected abstract int getBufferPercent();

    protected abstract boolean isPrepared();

    protected void setStereoVolume(float volume) {
    }

    /**
     * Example: with state 3, setState(3) sends nothing, while setState(0) stores 0 and sends
     * message 4 with status 0 and null data.
     */
    protected void setState(int state) {
        if (state != this.state) {
            this.state = state;
            notifyListener(4, 0, null);
        }
    }
}
