/*
 * Collects PCM chunks into one growing array and wraps them in a WAV header on request; reset must
 * run before toBytes, since only reset computes byteRate.
 */
package tts.audio;

import java.util.Arrays;

public class PcmWavEncoder extends PcmEncoder {
    private byte[] pcmBuffer;
    private int byteRate;
    private int bufferLength = 0;

    public PcmWavEncoder(int sampleRate,
                         int channelCount) {
        this(sampleRate, channelCount, defaultChannelCount);
    }

    public PcmWavEncoder(int sampleRate,
                         int channelCount,
                         int defaultChannels) {
        super(sampleRate, channelCount, defaultChannels);
    }

    @Override
    public void feed(byte[] pcmArray) {
        // The first chunk is kept by reference; later chunks grow the buffer with Arrays.copyOf
        // and are appended at bufferLength, the count of bytes held so far.
        if (this.pcmBuffer == null) {
            this.pcmBuffer = pcmArray;
            bufferLength = 0;
        } else {
            int pcmLength = pcmBuffer.length;
            pcmBuffer = Arrays.copyOf(pcmBuffer, pcmLength + pcmArray.length);
            System.arraycopy(pcmArray, 0, pcmBuffer, bufferLength,
                    pcmArray.length);
        }
        bufferLength = bufferLength + pcmArray.length;
    }

    @Override
    public void reset() {
        this.pcmBuffer = null;
        bufferLength = 0;
        // Bytes per second for 16-bit samples, e.g. 16000 Hz mono gives 16000 * 1 * 2 = 32000.
        this.byteRate = sampleRate * channelCount * 16 / 8;
    }

    @Override
    public byte[] toBytes() {
        if (pcmBuffer != null) {
            return WavWriter.buildWav(pcmBuffer,
                    pcmBuffer.length,
                    sampleRate,
                    channelCount,
                    byteRate);
        }
        // Nothing fed since reset gives null.
        return null;
    }

}
