package com.jaltelio.QDReader.util.media.player;

import com.jaltelio.QDReader.util.media.PlayConfig;

import java.io.IOException;

/**
 * A player of one short clip (voice comments, dubbing, mid-page audio), either on a MediaPlayer or
 * on a decoder feeding an AudioTrack. Events come back on the main thread with the player as their
 * source.
 */
public interface AudioPlayer {

    interface ErrorListener {
        /** @return true when the error is handled */
        boolean onError(AudioPlayer player, int what, int extra);
    }

    interface CompletionListener {
        void onCompletion(AudioPlayer player);
    }

    /** The decoded PCM bytes as they are written out, for a level meter. */
    interface ProgressDataListener {
        void onProgressData(AudioPlayer player, byte[] data);
    }

    void setOnErrorListener(ErrorListener listener);

    void setOnProgressDataListener(ProgressDataListener listener);

    void setOnCompletionListener2(CompletionListener listener);

    void setDataSource(PlayConfig playConfig) throws IOException;

    void prepare();

    void start();

    void release();

    void setAudioStreamType(int stream);

    void setLooping(boolean looping);

    void setVolume(float left, float right);

    /** Seeks to the given fraction (0..1) of the clip. */
    void setSpeed(float progress);
}
