// Stand-in for ExoPlayer (com.google.android.exoplayer2), kept to the few calls the TTS player
// makes and run on the platform android.media.MediaPlayer: the playback speed.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
