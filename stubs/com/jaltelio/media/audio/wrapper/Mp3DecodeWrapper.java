// Stand-in for the JNI wrapper of the native MP3 decoder library (not part of this build). Each
// handle is a MediaCodecDecoder of the app (the platform's codecs) opened on the same source;
// readSamples answers 0 for a block and -12 once the stream has ended, as Mp3Decoder expects.
package com.jaltelio.media.audio.wrapper;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import com.jaltelio.media.audio.PcmSamples;
import com.jaltelio.media.audio.PlayConfig;
import com.jaltelio.media.audio.decoder.MediaCodecDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Mp3DecodeWrapper {

    private static final int END_OF_STREAM = -12;
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, MediaCodecDecoder> decoders = new ConcurrentHashMap<>();

    private static long open(PlayConfig config) {
        MediaCodecDecoder decoder = new MediaCodecDecoder();
        int result = decoder.open(config);
        if (result != 0) {
            decoder.release();
            return result > 0 ? -result : result;
        }
        long handle = nextHandle.getAndIncrement();
        decoders.put(handle, decoder);
        return handle;
    }

    public static long setDataSource(String path) {
        return open(PlayConfig.fromFile(new File(path)).build());
    }

    /** Takes over the descriptor (the caller hands in its own duplicate). */
    public static long setDataFD(int fd) {
        return open(PlayConfig.fromFileDescriptor(ParcelFileDescriptor.adoptFd(fd).getFileDescriptor()).build());
    }

    /** An asset lies inside the package file, so it is decoded from a temporary copy. */
    public static long setDataAsset(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            File copy = File.createTempFile("mp3asset", ".mp3");
            copy.deleteOnExit();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return setDataSource(copy.getAbsolutePath());
        } catch (IOException e) {
            return -1;
        }
    }

    public static int getSampleRate(long handle) {
        MediaCodecDecoder decoder = decoders.get(handle);
        return decoder == null ? 0 : decoder.getSampleRate();
    }

    public static int getChannels(long handle) {
        MediaCodecDecoder decoder = decoders.get(handle);
        return decoder == null ? 0 : decoder.getChannelCount();
    }

    public static long getDuration(long handle) {
        MediaCodecDecoder decoder = decoders.get(handle);
        return decoder == null ? 0 : decoder.getDuration();
    }

    public static int start(long handle) {
        MediaCodecDecoder decoder = decoders.get(handle);
        return decoder == null ? -1 : decoder.start();
    }

    public static void seek(long ms, long handle) {
        MediaCodecDecoder decoder = decoders.get(handle);
        if (decoder != null) {
            decoder.seekTo(ms);
        }
    }

    public static int readSamples(PcmSamples samples, long handle) {
        MediaCodecDecoder decoder = decoders.get(handle);
        if (decoder == null) {
            return -1;
        }
        int result = decoder.readSamples(samples);
        return samples.isEnd ? END_OF_STREAM : result;
    }

    public static void stop(long handle) {
        MediaCodecDecoder decoder = decoders.get(handle);
        if (decoder != null) {
            decoder.stop();
        }
    }

    public static void release(long handle) {
        MediaCodecDecoder decoder = decoders.remove(handle);
        if (decoder != null) {
            decoder.release();
        }
    }
}
