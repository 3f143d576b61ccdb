// Stand-in for the JNI wrapper of the native SoundTouch library (not part of this build). It
// changes pitch and tempo of 16-bit little-endian interleaved PCM in plain Java: the pitch by
// linear resampling, the tempo (with the pitch kept) by windowed overlap-add of 30 ms frames.
// At pitch 1 and tempo 1 the samples pass through unchanged.
package com.jaltelio.media.audio.wrapper;

import java.io.ByteArrayOutputStream;

public class StWrapper {

    private int channels;
    private int sampleRate;
    private float pitch = 1f;
    private float tempo = 1f;

    // resampler state (per channel): fractional read position and the previous frame
    private double resamplePos;
    private float[] lastFrame;
    private boolean haveLast;

    // stretcher state: interleaved input frames not yet used, overlap-add accumulator
    private float[] stretchIn = new float[0];
    private int stretchInFrames;
    private double analysisPos;
    private float[] overlap = new float[0];

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private byte[] pendingBytes = new byte[0];
    private int pendingRead;

    public StWrapper(int channelCount, int sampleRate) {
        this.channels = Math.max(1, channelCount);
        this.sampleRate = Math.max(1, sampleRate);
        reset();
    }

    public void setPitch(float pitch) {
        this.pitch = pitch > 0 ? pitch : 1f;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo > 0 ? tempo : 1f;
    }

    public void stSetChannel(int channelCount) {
        if (Math.max(1, channelCount) != channels) {
            channels = Math.max(1, channelCount);
            reset();
        }
    }

    public void stSetSampleRate(int rate) {
        if (Math.max(1, rate) != sampleRate) {
            sampleRate = Math.max(1, rate);
            reset();
        }
    }

    private void reset() {
        lastFrame = new float[channels];
        haveLast = false;
        resamplePos = 0;
        stretchIn = new float[0];
        stretchInFrames = 0;
        analysisPos = 0;
        overlap = new float[frameLength() * channels];
    }

    private int frameLength() {
        return Math.max(16, sampleRate * 30 / 1000);
    }

    /** Takes a block of samples; the changed samples are then read with stProcessOut. */
    public void stProcessIn(byte[] pcm) {
        int frames = pcm.length / 2 / channels;
        float[] in = new float[frames * channels];
        for (int i = 0; i < in.length; i++) {
            in[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
        }
        if (pitch == 1f && tempo == 1f) {
            write(in, in.length);
            return;
        }
        float[] resampled = pitch == 1f ? in : resample(in, frames);
        stretch(resampled, tempo / pitch);
    }

    /** Linear resampling by the pitch factor: pitch and speed both change by it. */
    private float[] resample(float[] in, int frames) {
        // frame -1 is the last frame of the previous block
        int total = frames + (haveLast ? 1 : 0);
        float[] out = new float[(int) ((total / pitch) + 2) * channels];
        int n = 0;
        while (resamplePos + 1 < total) {
            int i = (int) resamplePos;
            float frac = (float) (resamplePos - i);
            for (int c = 0; c < channels; c++) {
                float a = sampleAt(in, i, c);
                float b = sampleAt(in, i + 1, c);
                out[n * channels + c] = a + (b - a) * frac;
            }
            n++;
            resamplePos += pitch;
        }
        resamplePos -= total - 1;
        if (frames > 0) {
            System.arraycopy(in, (frames - 1) * channels, lastFrame, 0, channels);
            haveLast = true;
        }
        float[] result = new float[n * channels];
        System.arraycopy(out, 0, result, 0, result.length);
        return result;
    }

    private float sampleAt(float[] in, int frame, int channel) {
        if (haveLast) {
            return frame == 0 ? lastFrame[channel] : in[(frame - 1) * channels + channel];
        }
        return in[frame * channels + channel];
    }

    /** Overlap-add time stretch: frames read every speed * hop, written every hop. */
    private void stretch(float[] in, float speed) {
        int n = frameLength();
        int hop = n / 2;
        float[] joined = new float[stretchIn.length + in.length];
        System.arraycopy(stretchIn, 0, joined, 0, stretchIn.length);
        System.arraycopy(in, 0, joined, stretchIn.length, in.length);
        int frames = joined.length / channels;
        while ((int) analysisPos + n <= frames) {
            int start = (int) analysisPos;
            for (int k = 0; k < n; k++) {
                float w = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * k / n));
                for (int c = 0; c < channels; c++) {
                    overlap[k * channels + c] += joined[(start + k) * channels + c] * w;
                }
            }
            write(overlap, hop * channels);
            System.arraycopy(overlap, hop * channels, overlap, 0, (n - hop) * channels);
            java.util.Arrays.fill(overlap, (n - hop) * channels, overlap.length, 0f);
            analysisPos += hop * speed;
        }
        int keepFrom = Math.min((int) analysisPos, frames);
        stretchIn = new float[(frames - keepFrom) * channels];
        System.arraycopy(joined, keepFrom * channels, stretchIn, 0, stretchIn.length);
        analysisPos -= keepFrom;
    }

    private void write(float[] samples, int count) {
        for (int i = 0; i < count; i++) {
            int v = Math.round(samples[i]);
            v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
            pending.write(v & 0xff);
            pending.write((v >> 8) & 0xff);
        }
    }

    /** Copies up to out.length bytes of changed samples into out; returns the count copied. */
    public int stProcessOut(byte[] out) {
        if (pendingRead >= pendingBytes.length) {
            pendingBytes = pending.toByteArray();
            pending.reset();
            pendingRead = 0;
        }
        int count = Math.min(out.length, pendingBytes.length - pendingRead);
        System.arraycopy(pendingBytes, pendingRead, out, 0, count);
        pendingRead += count;
        return count;
    }
}
