// Stand-in for the JNI wrapper of the native OpenSL ES output (not part of this build). It plays
// through the app's AudioTrackSink instead, with the same calls and the same timing source.
package com.jaltelio.media.audio.wrapper;

import com.jaltelio.media.audio.PcmSamples;
import com.jaltelio.media.audio.sink.AudioTrackSink;
import com.jaltelio.media.audio.sink.ISink;

public class OpenSLWrapper {

    private final AudioTrackSink sink = new AudioTrackSink();

    public void SLInit(int channels, int sampleRate) {
        sink.init(channels, sampleRate);
    }

    public void SLPlay() {
        sink.play();
    }

    public void SLPause() {
        sink.pause();
    }

    public void SLStop() {
        sink.stop();
    }

    public void SLFlush() {
        sink.flush();
    }

    public void SLRelease() {
        sink.release();
    }

    public long SLGetCurrentTime() {
        return sink.getCurrentTime();
    }

    public void SLSetPlayComplete(ISink.IPlayPcmComplete complete) {
        sink.setPlayPcmComplete(complete);
    }

    public void SLPlayData(byte[] data, int length, long startTimeMs, int channel, int sampleRate, float speed,
                           boolean isEnd) {
        PcmSamples samples = new PcmSamples();
        samples.mPcmPlayData = data;
        samples.mPlayLength = length;
        samples.mStartTimeMs = startTimeMs;
        samples.mChannel = channel;
        samples.mSampleRate = sampleRate;
        samples.mSpeed = speed;
        samples.isEnd = isEnd;
        sink.playData(samples);
    }
}
