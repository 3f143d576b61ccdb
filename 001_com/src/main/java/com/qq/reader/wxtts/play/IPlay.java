package com.qq.reader.wxtts.play;

import android.content.Context;

/**
 * Player of the synthesized sentences of the TTS engine. getState() is one of the IPlayProxy
 * STATE_ values (0 prepare, 1 playing, 2 pause, 3 stop, 4 complete).
 */
public interface IPlay {

    void init(Context context);

    /**
     * Plays the audio file of one sentence; dataId comes back in OnPlayCallBack.onComplete.
     */
    void PlayData(int dataId, String path, int audioStreamType);

    void pause();

    void resume();

    void stop();

    void release();

    /**
     * Speed in percent of normal speed.
     */
    void setSpeed(int speed);

    void setVoice(int voiceType);

    void setPlayCompleteListener(OnPlayCallBack callBack);

    /**
     * Milliseconds one character takes at the current speed.
     */
    int getCharDuration();

    float getCurrentPosition();

    int getState();

    /**
     * State of the whole TTS session, kept by its controller.
     */
    enum PlayState {
        IDLE,
        PREPARE,
        PLAY,
        STOP,
        RELEASE
    }

    interface OnPlayCallBack {
        void onComplete(int dataId, int status);
    }
}
