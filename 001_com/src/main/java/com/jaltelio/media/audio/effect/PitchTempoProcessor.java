/*
 * Abstract base for a pitch and tempo effect. It stores the channel count, the sample rate and the
 * two factors, which default to 1.0, and leaves to subclasses the feeding of PCM bytes in and the
 * reading of processed bytes out.
 */
package com.jaltelio.media.audio.effect;

/**
 * 变调变速处理器
 *
 */
public abstract class PitchTempoProcessor {

    protected float tempo = 1.0f;
    protected float pitch = 1.0f;

    public int channelCount;
    public int sampleRate;

    public PitchTempoProcessor(int channelCount, int sampleRate) {
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public abstract void putInput(byte[] pcmSamples);

    public abstract int receiveOutput(byte[] samplesAfterEffect);
}
