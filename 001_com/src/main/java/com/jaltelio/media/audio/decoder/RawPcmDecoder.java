/*
 * Serves raw PCM from a PcmFileReader without decoding. open creates and opens the reader and
 * copies two of its format values into fields. readSamples pulls fixed 4096-byte chunks, passes
 * each to the listener and treats a short read as end of stream. bytesWritten counts the bytes
 * handed out, so that start times and seeks convert between bytes and milliseconds assuming 2
 * bytes per sample; start and stop reset it to zero.
 */
package com.jaltelio.media.audio.decoder;

import com.jaltelio.media.audio.PcmSamples;
import com.jaltelio.media.audio.PlayConfig;
import com.jaltelio.media.audio.format.PcmFileReader;

import java.io.IOException;

/**
 * Raw pcm 读取
 */
public class RawPcmDecoder implements AudioDecoder {

    private PcmFileReader pcmReader;
    private DecoderListener listener;

    private int sampleRate;
    private int channelCount;

    public RawPcmDecoder() {

    }

    /**
     * Bytes handed out since start, stop or the last accepted seek; it drives mStartTimeMs.
     */
    private long bytesWritten = 0;

    // 按16位PCM把字节数换算为毫秒
    private long bytesToMs(long bytes) {
        if(sampleRate > 0 && channelCount > 0) {
            // Only the product of rate and channels matters, so 176400 bytes at 44100 Hz stereo
            // give 176400*1000/44100/2/2 = 1000 ms; returns 0 while the format is unknown.
            return bytes * 1000 / sampleRate / channelCount / 2;
        }
        return 0;
    }

    @Override
    public int getSampleRate() {
        return channelCount;
    }

    @Override
    public void seekTo(long ms) {
        if(pcmReader != null){
            if(pcmReader.seekTo(ms)){
                // Updated only when the reader accepts the seek. It inverts bytesToMs: 1000 ms at
                // 44100 Hz stereo gives 1000*44100*2/1000*2 = 176400.
                bytesWritten = ms * sampleRate * channelCount / 1000 * 2;
            }

        }
    }

    @Override
    public int open(PlayConfig para) {
        try {
            pcmReader = new PcmFileReader();
            boolean success = pcmReader.open(para);
            this.sampleRate = pcmReader.getChannelCount();
            this.channelCount = pcmReader.getSampleRate();
            // Returns 1000 when the reader fails to open or throws IOException.
            return success ? 0 : 1000;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 1000;
    }

    @Override
    public String getMime() {
        return "audio/raw";
    }

    @Override
    public void setListener(DecoderListener l) {
        this.listener = l;
    }

    @Override
    public int getChannelCount() {
        return this.sampleRate;
    }

    @Override
    public int start() {
        bytesWritten = 0;
        return 0;
    }

    @Override
    public long getDuration() {
        // 0 before open or after release.
        return pcmReader == null ? 0 : pcmReader.getDuration();
    }

    @Override
    public void stop() {
        bytesWritten = 0;
    }

    @Override
    public int readSamples(PcmSamples samples) {
        // The start time is taken before reading, from the bytes already delivered.
        samples.mStartTimeMs = bytesToMs(bytesWritten);
        final int size = 4096;
        // A new 4096-byte array is made on every call, so a returned buffer is never overwritten
        // by a later call.
        byte[] buffer = samples.mPcmData = new byte[size];
        samples.mSampleRate = channelCount;
        samples.mChannel = sampleRate;
        if(pcmReader != null) {
            int totalRead = pcmReader.read(buffer, 0, size);
            bytesWritten += totalRead;
            listener.onPcmData(samples.mPcmData, totalRead, sampleRate, channelCount);
            // A read shorter than 4096 bytes is taken as the end: it returns 1 with isEnd set.
            if(totalRead < size) {
                // end
                samples.isEnd = true;
                return 1;
            }
            samples.isEnd = false;
            return 0;
        }
        // -1 when the decoder was never opened or has been released.
        return -1;
    }

    @Override
    public void release() {
        try {
            if(pcmReader != null) {
                pcmReader.close();
                pcmReader = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
