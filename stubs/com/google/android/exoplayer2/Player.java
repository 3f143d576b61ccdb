// Stand-in for ExoPlayer (com.google.android.exoplayer2), kept to the few calls the TTS player
// makes and run on the platform android.media.MediaPlayer: the player states and their listener.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
