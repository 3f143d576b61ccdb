/*
 * Carries one block of PCM and its timing between decoder, player and sink.
 */
package com.jaltelio.media.audio;

public class PcmSamples {
    public boolean isEnd;
    public long mStartTimeMs;
    public int mChannel;
    public int mSampleRate;
    public float mSpeed;
    public byte[] mPcmPlayData;
    public byte[] mPcmData;
    public int mPlayLength;
}
