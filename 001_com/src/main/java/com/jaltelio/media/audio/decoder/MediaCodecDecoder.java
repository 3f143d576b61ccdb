/*
 * Decodes one audio track to PCM with MediaExtractor and MediaCodec, using the synchronous
 * buffer-array API. open selects the first track whose mime contains "audio", creates a decoder
 * for it and configures it, rebuilding the AAC csd-0 when needed. start starts the codec, selects
 * the track and applies any seek requested before start, and readSamples then does one
 * feed-and-drain pass per call. seekTo may run on another thread: it seeks the extractor under the
 * lock it shares with readSamples and sets flushRequired, which readSamples consumes by flushing
 * the codec. stop releases the codec and extractor, so open is needed again before start.
 */
package com.jaltelio.media.audio.decoder;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Process;

import com.jaltelio.media.audio.PcmSamples;
import com.jaltelio.media.audio.PlayConfig;

import app.log.DebugLog2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 基于MediaCodec的音频解码器
 */
public class MediaCodecDecoder implements AudioDecoder {
    private static final String TAG = "DefaultAudioDecoder";
    // 音频解码阻塞操作超时时间，单位us
    private static final long TIME_OUT_US = 200L;

    /**
     * Set by the track scan in open and read by adjustAacFormat and getMime; resetState clears it.
     */
    String mime = null;

    /**
     * True between a successful start and stop; seekTo seeks at once only while it is set and
     * otherwise defers the request to start.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Holds milliseconds as stored by seekTo; start multiplies it by 1000 before seeking the
     * extractor.
     */
    private long pendingSeekUs = 0L;

    public MediaCodecDecoder() {

    }

    // AAC 格式时根据 profile、采样率和通道数重新生成 csd-0
    private MediaFormat adjustAacFormat(MediaFormat format) {
        // Relies on mime, sampleRate and channelCount already set by open's track scan. Returns
        // either the input format untouched or a fresh format that carries only mime, rate,
        // channels, profile and the rebuilt csd-0.
        DebugLog2.error(TAG,"origin format = " + format.toString());

        // 如果本身是adts格式则直接播放
        if (mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {

            // Stays -1 when the track has no profile key, which skips the rebuild, since only
            // profile 2 is handled.
            int profile = -1;
            if (format.containsKey(MediaFormat.KEY_AAC_PROFILE)) {
                profile = format.getInteger(MediaFormat.KEY_AAC_PROFILE);
            }

            if(profile == 2){

                int sampleIndex = getAacSampleRateIndex(sampleRate);
                int adtsFormat = 0;
                try{
                    // getInteger throws when the key is absent; the catch records 0 and adtsFormat
                    // stays 0, so a missing key is treated as not ADTS.
                    adtsFormat = format.getInteger("is-adts");
                } catch (Exception e) {
                    format.setInteger("is-adts", 0);
                }


                // Rebuilds only for a rate found in the index table (index non-zero) on a stream
                // not flagged as ADTS.
                if(sampleIndex != 0 && adtsFormat != 1){
                    MediaFormat mediaFormat = MediaFormat.createAudioFormat(mime, sampleRate, channelCount);
                    // 设置 profile
                    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);

                    ByteBuffer byteBuffer = ByteBuffer.allocate(2);
                    // The two bytes pack 5 bits of profile, 4 bits of rate index and 4 bits of
                    // channel count. For profile 2, 44100 Hz (index 4) and 2 channels, the first
                    // byte is (2<<3)|(4>>1) = 0x12.
                    byteBuffer.put( (byte)((profile << 3) | (sampleIndex >> 1)));// 5bit + 4bit
                    byteBuffer.position(1);
                    // The low bit of the index goes into the top bit of the second byte: at 44100
                    // Hz stereo this is 0|(2<<3) = 0x10, and at 48000 Hz (index 3) stereo it is
                    // 0x80|0x10 = 0x90.
                    byteBuffer.put((byte) ((sampleIndex << 7) & 0x80 | (channelCount << 3)));
                    // flip sets the limit to 2 and the position to 0, so the codec sees both
                    // bytes.
                    byteBuffer.flip();

                    mediaFormat.setByteBuffer("csd-0", byteBuffer);// 设置csd-0

                    DebugLog2.error(TAG,"origin format new = " + mediaFormat.toString());
                    return mediaFormat;
                }
            }
        }

        return format;
    }

    /**
     * Clears per-open state after stop; sampleRate, channelCount, trackIndex and durationUs keep
     * their old values until the next open.
     */
    private void resetState() {
        mime = null;
        inputEOSQueued = false;
        pendingSeekUs = 0L;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public void seekTo(long ms) {
        // Seeks at once only after start. The lock keeps the extractor seek from overlapping
        // readSamples' read-queue-advance step, and flushRequired makes the next fed input buffer
        // trigger a codec flush. Before start or after stop, the request is saved in pendingSeekUs
        // and applied by start.
        if (extractor != null && running.get()) {
            lock.lock();
            try {
                flushRequired = true;
                // Milliseconds to microseconds; SEEK_TO_CLOSEST_SYNC lands on the nearest sync
                // sample, which may differ from the requested time.
                extractor.seekTo(ms * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            } finally {
                lock.unlock();
            }
        } else {
            // not init
            pendingSeekUs = ms;
        }
    }


    @Override
    public int open(PlayConfig para) {
        // A new extractor is made on each open; every failure path below calls releaseCodec, which
        // releases it and the codec and nulls both.
        extractor = new MediaExtractor();
        try {
            // sourceType selects the data source. Any exception, including the unsupported-type
            // and API-level ones thrown here, is caught and reported as 1000.
            switch (para.sourceType) {
                case 1: // 文件
                    extractor.setDataSource(para.file.getAbsolutePath());
                    break;
                case 5: // assets路径
                    AssetFileDescriptor assetFileDescriptor = para.context.getAssets().openFd(para.path);
                    try {
                        extractor.setDataSource(assetFileDescriptor);
                    } finally {
                        // The asset descriptor is closed once setDataSource returns, even if it
                        // throws.
                        assetFileDescriptor.close();
                    }
                    break;
                case 2: // raw资源id
                    AssetFileDescriptor fd;
                    fd = para.context.getResources().openRawResourceFd(para.rawResId);
                    try {
                        // setDataSource(AssetFileDescriptor) exists only from API 24 (N), so on
                        // older devices this case ends in 1000.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            throw new IllegalArgumentException("current level not support this api");
                        }
                        {
                            extractor.setDataSource(fd);
                        }
                    } finally {
                        fd.close();
                    }
                    break;
                case 6: // 文件描述符
                    extractor.setDataSource(para.fileDescriptor);
                    break;
                case 3: // 路径或url
                    extractor.setDataSource(para.path);
                    break;
                case 4: // uri
                    extractor.setDataSource(para.context, para.uri, null);
                    break;
                default:
                    throw new IllegalArgumentException("illegal media type !");
            }
        } catch (Exception e) {
            DebugLog2.error(TAG,"exception:" + e.getMessage());
            releaseCodec();
            return 1000;
        }

        MediaFormat format = null;
        try{
            // Takes the first track whose mime contains "audio". If none matches, format and mime
            // are left from the last track, and the startsWith check below returns 1001.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                format = extractor.getTrackFormat(i);
                mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.contains("audio")) {
                    trackIndex = i;
                    mime = format.getString(MediaFormat.KEY_MIME);
                    // A missing sample rate, channel count or duration key throws into the catch
                    // below. Fields of this track set before the failure keep their new values,
                    // later ones keep their old values, and the method goes on.
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    durationUs = format.getLong(MediaFormat.KEY_DURATION);//usec

                    break;
                }
            }
        }
        catch (Exception e){
            DebugLog2.error(TAG, "Reading format parameters exception:" + e.getMessage());
        }

        DebugLog2.debug(TAG,"TrackBuffer info: mime1:" + mime + " sampleRate:" + sampleRate + " channels:" + channelCount + " duration:" + durationUs);
        // format is null only when the source has no tracks.
        if (format == null || !mime.startsWith("audio/")) {
            releaseCodec();
            return 1001;
        }

        try {
            // On IOException the stack trace is printed, and the null check below turns a missing
            // codec into 1002.
            codec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (codec == null) {
            releaseCodec();
            return 1002;
        }

        // May replace an AAC format with one that carries a rebuilt csd-0.
        MediaFormat fn = adjustAacFormat(format);


        // Configured for byte-buffer output: no surface, no crypto, and flags 0 for a decoder.
        // open returns 0 with the codec configured but not started, so start must follow.
        codec.configure(fn, null, null, 0 /* Decoder */);

        return 0;
    }

    @Override
    public String getMime() {
        return mime;
    }


    /**
     * Index of the chosen audio track, selected on the extractor in start.
     */
    private int trackIndex;
    private MediaCodec codec;
    private MediaExtractor extractor;
    private DecoderListener listener;
    /**
     * sampleRate and channelCount start from the track format and are replaced when readSamples
     * sees INFO_OUTPUT_FORMAT_CHANGED.
     */
    int sampleRate = 0;
    int channelCount = 0;
    /**
     * Track duration in microseconds; getDuration divides it by 1000.
     */
    public long durationUs = 0L;

    @Override
    public void setListener(DecoderListener l) {
        this.listener = l;
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public int start() {
        // Returns 1007 when open did not succeed or when stop has released the codec and
        // extractor.
        if (codec == null) {
            DebugLog2.error(TAG,"codec error !!!! codec == null ");
            return 1007;
        }
        if (extractor == null) {
            DebugLog2.error(TAG,"extractor error !!!! extractor == null ");
            return 1007;
        }
        try {
            // A start failure releases everything, so open must be repeated before another start.
            codec.start();
        } catch (Exception e) {
            DebugLog2.error(TAG,"codec start error " + e.getMessage());
            releaseCodec();
            return 1006;
        }
        // 提高线程优先级
        Process.setThreadPriority(-19);

        // The priority change above applies to the thread that calls start. readSamples indexes
        // these arrays with the indices MediaCodec returns, and outputBuffers is refreshed on
        // INFO_OUTPUT_BUFFERS_CHANGED.
        try{
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        }catch (Exception e){
            releaseCodec();
            e.printStackTrace();
            return 1004;
        }
        // The track must be selected before readSampleData returns any of its samples.
        extractor.selectTrack(trackIndex);
        // Only a positive deferred position is applied; a failing seek is ignored and reading
        // starts from the beginning.
        if (pendingSeekUs > 0) {
            // 执行未初始化时记录的seek位置
            long seekUs = pendingSeekUs * 1000;
            try {
                extractor.seekTo(seekUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            } catch (Exception e) {
            }
            pendingSeekUs = 0L;
        }
        // Set last, so seekTo keeps deferring requests until the codec and track are ready.
        running.set(true);
        return 0;
    }

    @Override
    public long getDuration() {
        // Microseconds to milliseconds, truncating; 0 if the duration key was missing.
        return durationUs / 1000;
    }

    @Override
    public void stop() {
        // Releases codec and extractor, so start afterwards returns 1007, then clears running so
        // that later seekTo calls are stored as pending.
        releaseCodec();
        running.set(false);
        resetState();
    }

    /**
     * Presentation time of the last sample read; it is also stamped on the END_OF_STREAM input
     * buffer.
     */
    long lastSampleTimeUs;
    /**
     * Arrays from the older buffer-array API, indexed by the dequeued input and output indices.
     */
    ByteBuffer[] inputBuffers;
    ByteBuffer[] outputBuffers;
    /**
     * Reused for every dequeueOutputBuffer call; its size and flags describe the buffer just
     * dequeued.
     */
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * Reused across calls while the output size stays the same, so the array passed to the
     * listener and left in samples.mPcmData is overwritten by a later readSamples; callers must
     * consume or copy it first.
     */
    byte[] pcmBuffer;

    /**
     * Shared by seekTo and readSamples, so the extractor seek, the flushRequired check and the
     * codec flush do not interleave with feeding input or with format updates.
     */
    private Lock lock = new ReentrantLock();//可重入锁，获取锁之后可以再次获取该锁不会被block

    /**
     * Counts consecutive failures; it is shared by every retry loop in readSamples and reset by
     * any success.
     */
    int errorCount = 0;//累积记录操作出错次数
    int maxRetryCount = 20;// 尝试操作次数最大数

    /**
     * Set by seekTo, possibly from another thread, and cleared by readSamples after codec.flush.
     */
    private volatile boolean flushRequired = false;

    // Set once the END_OF_STREAM input buffer is queued; cleared by a flush or stop().
    private boolean inputEOSQueued = false;

    /**
     * One pass per call: feed at most one input sample, then take at most one PCM buffer,
     * dequeuing again after a buffer or format change. Returns 0 (mPcmData stays null if nothing
     * was ready within 200 us), 1 once output reached end, or 20001/20002/20003 after
     * repeated failures.
     */
    @Override
    public int readSamples(PcmSamples samples) {
        // samples is reset first. A call that yields no PCM leaves mPcmData null, and mChannel and
        // mSampleRate carry the format known before this call, so a format change found below
        // shows up in samples only from the next call.
        samples.isEnd = false;
        samples.mPcmData = null;
        samples.mChannel = channelCount;
        samples.mSampleRate = sampleRate;

        // sawInputEOS is local to this call; inputEOSQueued keeps the fact across calls.
        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;
        int result = 0;


        // 通过MediaCodec解码数据有个过程：
        //      1）复制数据到输入buffer--》2）解码出--》3）从输出buffer存出数据

        // step 1:
        while(true) {
            // The outer loop runs once and repeats only when dequeueInputBuffer throws, after a 10
            // ms sleep.
            int inputBufIndex = -1;

            try{
                // Once EOS has been queued, no more input is requested unless a seek is pending,
                // which reopens input so that the flush below can run. -1 also means no free
                // buffer came within 200 us; output is still drained in that case.
                inputBufIndex = inputEOSQueued && !flushRequired ? -1 : codec.dequeueInputBuffer(TIME_OUT_US);//超时则返回-1
                errorCount = 0;
            }catch (Exception e){
                errorCount++;
                DebugLog2.error(TAG,"dequeueInputBuffer error count = " + errorCount);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // errorCount > 20, so 20001 comes after the 21st consecutive failure.
                if(errorCount > maxRetryCount){
                    return 20001;
                }
                continue;
            }

            if(inputBufIndex >= 0) {
                try {
                    this.lock.lock();
                    // 获取到可用空间的buffer
                    ByteBuffer dstBuf = inputBuffers[inputBufIndex];

                    // 音视频分离器读取一部分数据到输入buffer
                    int sampleSize = extractor.readSampleData(dstBuf, 0);
                    // A negative size means the extractor has no more samples, so an empty buffer
                    // flagged END_OF_STREAM is queued with the previous timestamp.
                    if (sampleSize < 0) {
                        DebugLog2.debug(TAG,"saw input EOS. Stopping playback");
                        sampleSize = 0;
                        sawInputEOS = true;
                    } else {
                        // mStartTimeMs is the time of the sample just fed, not of the PCM returned
                        // by this call; on EOS it keeps whatever value samples already had.
                        lastSampleTimeUs = extractor.getSampleTime();
                        samples.mStartTimeMs = lastSampleTimeUs / 1000;// ms
                    }
                    while (true) {
                        // 把读取到的一部分音视频数据 放入输入buffer中
                        // write time stamp to dst buf
                        try {
                            codec.queueInputBuffer(
                                    inputBufIndex, // 放入getInputBuffers数组中的索引
                                    0,
                                    sampleSize,
                                    lastSampleTimeUs,
                                    sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                            errorCount = 0;
                            break;
                        }catch (Exception e){
                            errorCount++;
                            DebugLog2.error(TAG,"queueInputBuffer error count = " + errorCount);
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            // Retries while errorCount < 20, so the 20th consecutive failure
                            // returns 20002; the finally below still releases the lock.
                            if(errorCount < maxRetryCount){
                                continue;
                            }
                            return 20002;
                        }
                    }

                    // Flushes after queueing, under the lock shared with seekTo. This drops queued
                    // input and pending output from before the seek and invalidates dequeued
                    // indices; none are held at this point. The sample just queued is dropped as
                    // well, so the extractor is not advanced and that sample is read again.
                    if (flushRequired) {
                        codec.flush();
                        flushRequired = false;
                        // Clearing inputEOSQueued lets input resume after a seek that follows end
                        // of stream.
                        inputEOSQueued = false;
                    } else if (sawInputEOS) {
                        // Remembered across calls, so later calls request no further input.
                        inputEOSQueued = true;
                    } else {
                        extractor.advance();
                    }
                } catch (Exception e) {
                    // Any exception here, such as from readSampleData or flush, is printed, and
                    // the call moves on to the output step.
                    e.printStackTrace();
                } finally {
                    //释放锁，保证不管任何操作都会释放
                    this.lock.unlock();
                }
            } else {
                // Also reached on every call after EOS was queued, since the dequeue is skipped
                // then.
                DebugLog2.error(TAG,"inputBufIndex " + inputBufIndex);
            }

            // Read the output buffer
            int res;
            int outputBufIndex = -1;

            // The outer loop repeats only after a buffer or format change, so each call takes at
            // most one PCM buffer.
            while (true) {
                while (true) {
                    try {
                        res = codec.dequeueOutputBuffer(bufferInfo, TIME_OUT_US);
                        outputBufIndex = res;
                        errorCount = 0;
                        break;
                    }catch (Exception e){
                        errorCount++;
                        DebugLog2.error(TAG,"dequeueOutputBuffer error count = " + errorCount);
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        // Output dequeue gives up with 20003 after the 21st consecutive failure.
                        if(errorCount > maxRetryCount){
                            return 20003;// 表示 没解码数据。
                        }
                    }
                }

                if (outputBufIndex >= 0) {
                    ByteBuffer buf = outputBuffers[outputBufIndex];

                    // create pcm lazy
                    if(pcmBuffer == null || bufferInfo.size != pcmBuffer.length){
                        // Reallocated only when the output size differs from the previous buffer's
                        // size.
                        pcmBuffer = new byte[bufferInfo.size];
                    }

                    try {
                        // Copies pcmBuffer.length bytes from the buffer's current position; on
                        // failure the array is zeroed, so the caller gets silence of the same
                        // length.
                        buf.get(pcmBuffer);
                    } catch (Exception e){
                        Arrays.fill(pcmBuffer, (byte) 0);
                        e.printStackTrace();
                    }

                    // clear resets position and limit before the buffer is handed back to the
                    // codec.
                    buf.clear();

                    // A zero-size output buffer produces no callback and leaves mPcmData null.
                    if (pcmBuffer.length > 0) {
                        //播放
                        if (listener != null) {
                            // The listener gets the format known at this point, which already
                            // includes any format change handled earlier in this call.
                            listener.onPcmData(pcmBuffer, pcmBuffer.length, channelCount, sampleRate);
                        }
                        samples.mPcmData = pcmBuffer;
                    }

                    try {
                        // false means nothing is rendered to a surface; the index must be returned
                        // before the codec can reuse that buffer.
                        codec.releaseOutputBuffer(outputBufIndex, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Output EOS is checked after the data is delivered, so the last PCM buffer
                    // and the end flag arrive in the same call.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        DebugLog2.debug(TAG, "saw output EOS.");
                        sawOutputEOS = true;
                    }
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The old array is stale after this signal; later indices refer to the new
                    // array.
                    outputBuffers = codec.getOutputBuffers();
                    DebugLog2.debug(TAG,"output buffers have changed.");

                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    // 无论如何，lock都会被unlock
                    this.lock.lock();
                    try {
                        MediaFormat outFormat = codec.getOutputFormat();
                        try{
                            int newSampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                            int newChannelCount = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                            // Assigned under the shared lock; getSampleRate and getChannelCount
                            // read these fields without it.
                            sampleRate = newSampleRate;
                            channelCount = newChannelCount;

                            if (listener != null) {
                                listener.onFormatChanged(channelCount, sampleRate);
                            }

                            DebugLog2.debug(TAG,"output format has changed to " + outFormat);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    finally{
                        //释放锁，保证不管任何操作都会释放
                        this.lock.unlock();
                    }

                } else if(outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // No output came within 200 us, so the call returns 0 with mPcmData null.
                    DebugLog2.debug(TAG,"try again later !!");

                }
                else {
                    DebugLog2.debug(TAG, "dequeueOutputBuffer returned " + outputBufIndex);
                }


                // 输出buffer或格式变化时重新读取输出
                if(outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED|| outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){

                    // Dequeues again at once, so a buffer that follows the change can still be
                    // returned by this call.
                    continue;
                }
                break;
            }

            // 一帧结束循环结束
            break;
        }



        // Only output EOS reports the end, once the codec has drained its output.
        if (sawOutputEOS) {
            result = 1;
        }
         samples.isEnd = result != 0;// 输出到达末尾（end）
         return result;
    }

    // 释放解码器
    public synchronized void releaseCodec() {
        //使用完MediaCodec实例后，一定要调用release方法来释放占用的系统资源

        if (codec != null) {
            // Nulling each object after release makes repeated calls do nothing, which open's and
            // start's failure paths rely on to clean up partly built state.
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    // 释放解码器
    @Override
    public void release() {
        //使用完MediaCodec实例后，一定要调用release方法来释放占用的系统资源

        if (codec != null) {
            // Same release steps as releaseCodec; it does not touch running or the pending-seek
            // state that stop resets.
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    /**
     * 获取sampleRateIndex
     */
    private int getAacSampleRateIndex(int sampleRate) {
        // Maps five rates to their AAC sampling frequency index, for example 44100 to 4. Any other
        // rate gives 0, which adjustAacFormat treats as unknown, keeping the original format.
        int index = 0;
        if (sampleRate == 44100) {
            index = 4;
        } else if (sampleRate == 48000) {
            index = 3;
        } else if (sampleRate == 16000) {
            index = 8;
        } else if (sampleRate == 22050) {
            index = 7;
        } else if (sampleRate == 24000) {
            index = 6;
        }
        return index;
    }
}
