/*
 * Sink that forwards each call to an OpenSLWrapper created in the constructor, so its state and
 * playback live in that wrapper. playData passes every PcmSamples field separately, including the
 * speed and the end flag, and getCurrentTime asks the wrapper, since this class keeps no time of
 * its own.
 */
package com.jaltelio.media.audio.sink;

import com.jaltelio.media.audio.PcmSamples;
import com.jaltelio.media.audio.wrapper.OpenSLWrapper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class OpenSLSink implements ISink {
    private OpenSLWrapper wrapper;


    public OpenSLSink() {
        AppMethodBeat.i(62168);
        // The wrapper is created once per sink and never replaced, so release() and later calls
        // all reach the same instance.
        wrapper = new OpenSLWrapper();
        AppMethodBeat.o(62168);
    }


    @Override
    public void flush() {
        AppMethodBeat.i(62195);
        wrapper.SLFlush();
        AppMethodBeat.o(62195);
    }

    @Override
    public long getCurrentTime() {
        AppMethodBeat.i(62176);
        long currentTime = wrapper.SLGetCurrentTime();
        AppMethodBeat.o(62176);
        return currentTime;
    }

    @Override
    public void init(int channels, int sampleRate) {
        AppMethodBeat.i(62170);
        // Channel count and sample rate go straight to the wrapper; this class does not store them
        // or compare them with earlier values.
        wrapper.SLInit(channels,sampleRate);
        AppMethodBeat.o(62170);
    }

    @Override
    public boolean isPlayState() {
        return true;
    }

    @Override
    public void pause() {
        AppMethodBeat.i(62187);
        wrapper.SLPause();
        AppMethodBeat.o(62187);
    }

    @Override
    public void play() {
        AppMethodBeat.i(62184);
        wrapper.SLPlay();
        AppMethodBeat.o(62184);
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void playData(PcmSamples pcmSamples) {
        AppMethodBeat.i(62174);
        // Each buffer carries its own channel count and sample rate alongside the bytes, so the
        // wrapper receives the format on every call as well as through init. Only mPlayLength
        // bytes of mPcmPlayData are meant to be played.
        wrapper.SLPlayData(pcmSamples.mPcmPlayData,pcmSamples.mPlayLength,
        pcmSamples.mStartTimeMs,pcmSamples.mChannel,pcmSamples.mSampleRate,
        pcmSamples.mSpeed,pcmSamples.isEnd);
        AppMethodBeat.o(62174);
    }

    @Override
    public void release() {
        AppMethodBeat.i(62191);
        wrapper.SLRelease();
        AppMethodBeat.o(62191);
    }

    @Override
    public void setPlayPcmComplete(IPlayPcmComplete complete) {
        AppMethodBeat.i(62172);
        // The listener is handed to the wrapper and not stored here, so nothing in this class
        // calls it.
        wrapper.SLSetPlayComplete(complete);
        AppMethodBeat.o(62172);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(62181);
        wrapper.SLStop();
        AppMethodBeat.o(62181);
    }

    @Override
    public void callEndFeed() {

    }
}
