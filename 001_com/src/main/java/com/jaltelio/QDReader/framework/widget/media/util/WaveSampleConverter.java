package com.jaltelio.QDReader.framework.widget.media.util;

/**
 * Turns 16-bit little-endian PCM bytes into samples between -1 and 1 for the wave view.
 */
public class WaveSampleConverter {

    /**
     * Reads length bytes of data from offset, two bytes a sample, so length / 2 samples come back.
     * Bytes past the end of data are not read.
     */
    public static double[] convert(byte[] data, int offset, int length) {
        int end = Math.min(data.length, offset + length);
        int count = Math.max(0, (end - offset) / 2);
        double[] samples = new double[count];
        for (int i = 0; i < count; i++) {
            int index = offset + i * 2;
            short value = (short) ((data[index] & 0xff) | (data[index + 1] << 8));
            samples[i] = value / 32768.0;
        }
        return samples;
    }
}
