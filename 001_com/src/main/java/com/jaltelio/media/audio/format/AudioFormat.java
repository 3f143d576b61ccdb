/*
 * Plain holder of PCM format values, defaulting to 8 kHz mono 8-bit.
 */
package com.jaltelio.media.audio.format;

/**
 * 音频格式参数
 */
public class AudioFormat {

    public short channelCount = 1;
    public int sampleRate = 8000;
    public short bitDepth = 8;
    public int startOffset = 0;
}
