package com.jaltelio.QDReader.util.media.events;

/**
 * The state of a decoder player, shared by the thread that plays and the callers that pause,
 * resume and stop it. A new player is stopped.
 */
public class PlaybackState {

    public static final int PAUSED = 2;
    public static final int PLAYING = 3;
    public static final int STOPPED = 4;

    private volatile int state = STOPPED;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
