package com.jaltelio.QDReader.util.media.events;

/**
 * The playback events of a decoder player, delivered on the main thread.
 */
public interface PlaybackListener {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onRelease();

    /**
     * @param progress the fraction (0..1) played
     * @param position the position in milliseconds
     * @param duration the length in milliseconds
     */
    void onProgress(float progress, long position, long duration);

    /** The opened track: its mime type, sample rate, channel count and length in microseconds. */
    void onEventRecorded(String mimeType, int sampleRate, int channelCount, long durationUs);
}
