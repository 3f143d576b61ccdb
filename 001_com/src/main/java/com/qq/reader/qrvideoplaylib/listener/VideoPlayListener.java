package com.qq.reader.qrvideoplaylib.listener;

/**
 * Listeners of VideoPlayerView.
 */
public final class VideoPlayListener {

    private VideoPlayListener() {
    }

    /** The media player failed (MediaPlayer's what/extra codes). */
    public interface OnErrorListener {
        void onErrorListener(int what, int extra);
    }
}
