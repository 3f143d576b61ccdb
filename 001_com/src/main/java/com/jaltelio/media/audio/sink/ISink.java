/*
 * Contract for a PCM output route. A sink is initialised with a channel count and sample rate, fed
 * PcmSamples, controlled for playback and volume, and reports completion through IPlayPcmComplete.
 */
package com.jaltelio.media.audio.sink;

import com.jaltelio.media.audio.PcmSamples;

/**
 * @description: 播放路由
 */
public interface ISink {
    public interface IPlayPcmComplete{
        void onPlayComplete();
    }

    void flush();
    long getCurrentTime();
    void init(int channels,int sampleRate);
    boolean isPlayState();
    void pause();
    void play();
    void setVolume(float left, float right);
    void playData(PcmSamples pcmSamples);
    void release();
    void setPlayPcmComplete(IPlayPcmComplete complete);
    void stop();

    void callEndFeed();
}
