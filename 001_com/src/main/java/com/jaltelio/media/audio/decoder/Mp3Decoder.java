/*
 * Hands MP3 decoding to the native Mp3DecodeWrapper, which identifies an open stream by a long
 * handle. open turns the configured source into a handle. Every other call forwards to the wrapper
 * only while handle > 0; otherwise it returns 0 or -1, or does nothing. release frees the handle
 * and closes any descriptors kept open for the native side. The listener is not stored, so this
 * decoder makes no callbacks.
 */
package com.jaltelio.media.audio.decoder;

import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.IOException;

import com.jaltelio.media.audio.PcmSamples;
import com.jaltelio.media.audio.PlayConfig;
import com.jaltelio.media.audio.wrapper.Mp3DecodeWrapper;

/**
 * 基于Mp3DecodeWrapper的mp3解码器
 */
public class Mp3Decoder implements AudioDecoder {
    /**
     * -1 until open succeeds and again after release; volatile, so a release on another thread is
     * seen by later calls.
     */
    private volatile long handle = -1;

    /** Descriptors read by the native decoder; closed on release. */
    private ParcelFileDescriptor dupFd;
    /**
     * Raw-resource descriptor kept open after open, because the native decoder reads through its
     * fd.
     */
    private AssetFileDescriptor rawFd;

    @Override
    public int getSampleRate() {
        if(handle > 0) {
            return Mp3DecodeWrapper.getSampleRate(handle);
        }
        return 0;
    }

    @Override
    public void seekTo(long ms) {
        if(handle > 0){
            // Ignored before open succeeds or after release.
            Mp3DecodeWrapper.seek(ms, handle);
        }
    }

    @Override
    public int open(PlayConfig para) {
        // Any exception, including the unsupported-type one, is swallowed. handle then keeps its
        // prior value (-1 on a fresh instance), which open returns as the error code.
        try{
            switch (para.sourceType){
                case 1: // 文件
                    handle = Mp3DecodeWrapper.setDataSource(para.file.getAbsolutePath());
                    break;
                case 6: // 文件描述符
                    // The duplicate belongs to this object, so the caller may close its own
                    // descriptor; release closes the duplicate.
                    ParcelFileDescriptor d = ParcelFileDescriptor.dup(para.fileDescriptor);
                    dupFd = d;
                    handle = Mp3DecodeWrapper.setDataFD(d.getFd());
                    break;
                case 5: // assets路径
                    handle = Mp3DecodeWrapper.setDataAsset(para.context.getAssets(), para.path);
                    break;
                case 2: // raw资源id
                    AssetFileDescriptor fd;
                    fd = para.context.getResources().openRawResourceFd(para.rawResId);
                    rawFd = fd;
                    // Below API 24 raw resources are rejected, and because the exception is
                    // swallowed, open returns the current handle.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        throw new IllegalArgumentException("current level not support this api");
                    } else {
                        fd.getParcelFileDescriptor().getFd();
                        handle = Mp3DecodeWrapper.setDataFD(fd.getParcelFileDescriptor().getFd());
                    }
                    break;
                // Path/URL and URI sources are not supported by this decoder.
                case 3:
                case 4:
                default:
                    throw new IllegalArgumentException("illegal media type !");
            }
        }catch (Exception e){

        }

        // Returns 0 for a valid handle; otherwise the handle itself, cast to int, is the error
        // code.
        return handle > 0 ? 0 : (int) handle;
    }

    @Override
    public int getChannelCount() {
        if(handle > 0)
        return Mp3DecodeWrapper.getChannels(handle);
        return 0;
    }

    @Override
    public int start() {
        if(handle > 0)
            return Mp3DecodeWrapper.start(handle);
        return -1;
    }

    @Override
    public long getDuration() {
        if(handle > 0)
            return Mp3DecodeWrapper.getDuration(handle);
        return 0;
    }

    @Override
    public void stop() {
        if(handle > 0)
            Mp3DecodeWrapper.stop(handle);
    }

    @Override
    public int readSamples(PcmSamples samples) {
        if(handle > 0) {
            // Non-zero wrapper codes other than -12 pass through unchanged; -1 below means there
            // is no open handle.
            int result = Mp3DecodeWrapper.readSamples(samples, handle);
            if(result == 0){
                return 0;
            }
            // -12 表示读取结束，返回1
            if(result == -12){
                return 1;
            }
            return result;
        }
        return -1;
    }

    @Override
    public synchronized void release() {
        // The native handle is freed before the descriptors it reads are closed. Each step is
        // guarded, so release can be called again safely.
        if(handle > 0){
            Mp3DecodeWrapper.release(handle);
            handle = -1;
        }
        closeQuietly(dupFd);
        dupFd = null;
        closeQuietly(rawFd);
        rawFd = null;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public String getMime() {
        return "audio/mp3";
    }

    @Override
    public void setListener(DecoderListener listener) {

    }
}
