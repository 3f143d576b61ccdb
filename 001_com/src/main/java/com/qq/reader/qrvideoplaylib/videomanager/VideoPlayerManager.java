package com.qq.reader.qrvideoplaylib.videomanager;

import com.qq.reader.qrvideoplaylib.videoplay.IVideoPlayer;

/**
 * Keeps one video playing at a time: a player that starts becomes the current one, and the one
 * before it is released.
 */
public final class VideoPlayerManager {

    private static volatile VideoPlayerManager instance;

    private IVideoPlayer mVideoPlayer;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setCurrentVideoPlayer(IVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    /** Releases the current player, if any. */
    public synchronized void releaseVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }
}
