/*
 * Holds one player's state as a plain int, starting as stopped.
 */
package com.jaltelio.media.audio;

public class PlayState {
    // 2 暂停，3 播放中，4 停止
    private int state = 4;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
