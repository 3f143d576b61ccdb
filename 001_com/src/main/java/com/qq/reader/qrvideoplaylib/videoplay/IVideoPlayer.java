package com.qq.reader.qrvideoplaylib.videoplay;

/**
 * A video player as its controller and the player manager see it: its state, the play commands,
 * the full-screen mode and the play position.
 */
public interface IVideoPlayer {

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isNormal();

    void continueFromLastPosition(boolean continueFromLastPosition);

    void start(int skipToPosition);

    void start();

    void restart();

    void pause();

    void seekTo(int time);

    void release();

    void openVolume();

    void closeVolume();

    void enterFullScreen();

    boolean exitFullScreen();

    void setPath(String path);

    long getDuration();

    int getCurrentPosition();

    int getPlayPercentage();

    int getBufferPercentage();
}
