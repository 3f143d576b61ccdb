/*
 * Plays audio by decoding it on a background thread and handing PCM blocks to a sink, first
 * through a pitch and tempo processor when one exists. Callers set a source or PlayConfig, then
 * call prepare, which picks and opens a decoder and sets up the sink and processor. Then start
 * launches decodeLoop, or wakes it from pause. pause, stop and the loop coordinate through the
 * shared playState, the paused flag and wait/notify on this object. The right-volume value serves
 * as tempo and the left-volume value as pitch, and listener callbacks are posted to handler.
 */
package com.jaltelio.media.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.jaltelio.media.audio.decoder.AudioDecoder;
import com.jaltelio.media.audio.decoder.MediaCodecDecoder;
import com.jaltelio.media.audio.decoder.Mp3Decoder;
import com.jaltelio.media.audio.decoder.RawPcmDecoder;
import com.jaltelio.media.audio.effect.PitchTempoProcessor;
import com.jaltelio.media.audio.sink.AudioTrackSink;
import com.jaltelio.media.audio.sink.ISink;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.player.audio.base.BaseAudioPlayer;

import java.io.FileDescriptor;

public class AudioPlayer extends BaseAudioPlayer implements AudioDecoder.DecoderListener {

    private PowerManager.WakeLock wakeLock;
    /**
     * Starts true, is cleared by start before it launches the thread, and is set again only by
     * stopPlayback; pause leaves it alone. The decode loop ends on its next pass once it is true.
     */
    private volatile boolean paused = true;
    private PitchTempoProcessor resampler;
    /**
     * Output buffer for the processor, kept at the size of the latest decoded block and reused
     * between blocks.
     */
    private byte[] pcmPlayBuffer;
    private int channels = 0;
    private int sampleRate = 0;
    private long durationMs = 0;
    AudioDecoder decoder;
    private Thread playThread;
    private PlayConfig playConfig;
    private float leftVolume2 = 1F;
    private float rightVolume2 = 1F;
    ISink sink;
    /**
     * One shared block object, filled by the decoder and read by the sink on every loop pass.
     */
    PcmSamples samples = new PcmSamples();

    public AudioPlayer() {
        AppMethodBeat.i(61264);
        AppMethodBeat.o(61264);
    }

    final Runnable playRunnable = () -> decodeLoop();

    /**
     * Blocks the caller until decodeLoop returns, so it must not run on the decode thread itself,
     * where join would never end.
     */
    private void stopPlayThread() {
        AppMethodBeat.i(61306);
        playState.setState(4);
        try {
            if (playThread != null) {
                if (playThread.isAlive()) {
                    playThread.interrupt();
                    playThread.join();
                }
                playThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(61306);
    }

    /**
     * Skips blocks with no play data. When the state is playing but the sink is not, the sink is
     * started before the block is written, which covers the first block after start.
     */
    private void writeSamples() {
        AppMethodBeat.i(61329);
        if (sink != null && samples.mPcmPlayData != null && samples.mPcmPlayData.length > 0) {
            if (playState.getState() == 3 && !sink.isPlayState()) {
                sink.play();
            }
            sink.playData(samples);
        }
        AppMethodBeat.o(61329);
    }

    private void decodeLoop() {
        AppMethodBeat.i(61340);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        if (decoder == null) {
            AppMethodBeat.o(61340);
            return;
        }
        setWakeLockHeld(true);
        // A local copy keeps this loop on the decoder it started with, even if prepare later puts
        // a new one in the field.
        AudioDecoder decoder2 = decoder;
        decoder2.start();
        // The loop marks the state as playing itself, so start from state 4 does not set it.
        playState.setState(3);
        if (listener != null) {
            // 准备完成后主线程提示
            handler.post(() -> postNotifyPrepared());
        }
        while (true) {
            waitWhilePaused();
            int result = decoder2.readSamples(samples);
            PcmSamples data = samples;
            if (data != null && data.mPcmData != null && data.mPcmData.length > 0) {
                if (pcmPlayBuffer == null || pcmPlayBuffer.length != data.mPcmData.length) {
                    pcmPlayBuffer = new byte[data.mPcmData.length];
                }
                data.mSpeed = getRightVolume();
                if (resampler != null) {
                    resampler.putInput(samples.mPcmData);
                    int streamBufferSize = 0;
                    // Drains all output the processor has ready for this input, and sends each
                    // chunk to the sink as its own block.
                    while ((streamBufferSize = resampler.receiveOutput(pcmPlayBuffer)) > 0) {
                        samples.mPcmPlayData = pcmPlayBuffer;
                        samples.mPlayLength = streamBufferSize;
                        // 按处理后数据的长度推进展示时间
                        if (channels != 0 && sampleRate != 0 && getRightVolume() != 0) {
                            // E.g. 4410 bytes with 2 channels at 44100 Hz gives 4410*1000/2/44100
                            // = 50, which adds 50 ms at speed 1 or 25 ms at speed 2. The zero
                            // checks above prevent division by zero.
                            samples.mStartTimeMs += streamBufferSize * 1000L / channels / sampleRate / getRightVolume();
                        }
                        writeSamples();
                    }
                } else {
                    samples.mPcmPlayData = data.mPcmData;
                    samples.mPlayLength = data.mPcmData.length;
                    writeSamples();
                }
            }
            // Tells the sink that no more data follows once the decoder flags the end, before the
            // loop decides whether to exit.
            if (data != null && data.isEnd && sink != null) {
                sink.callEndFeed();
            }
            // Result 0 means keep decoding; any other result, or a stop request, ends the loop
            // below.
            if (result == 0 && !paused) {
                continue;
            }
            if (result == 1 && !paused) {
                // 解码自然结束
                handler.post(() -> notifyDecodeFinished());
            } else if (paused) {
                // 主动暂停或停止
                playState.setState(4);
            } else {
                if (errorListener != null) {
                    // 解码出错
                    handler.post(() -> notifyError(result));
                }
                setWakeLockHeld(false);
                playState.setState(4);
            }
            // Every exit path stops decoder2; the decoder itself is released only by reset.
            decoder2.stop();
            AppMethodBeat.o(61340);
            return;
        }
    }

    private void notifyPrepared() {
        AppMethodBeat.i(61346);
        listener.onPrepared(this);
        AppMethodBeat.o(61346);
    }

    private void postNotifyPrepared() {
        AppMethodBeat.i(61345);
        // Posts once more, so onPrepared runs two handler hops after the loop starts.
        handler.post(() -> notifyPrepared());
        AppMethodBeat.o(61345);
    }

    private void notifyDecodeFinished() {
        AppMethodBeat.i(61343);
        if (listener != null) {
            listener.onCompletion(this);
        }
        AppMethodBeat.o(61343);
    }

    private void notifyError(int result) {
        AppMethodBeat.i(61341);
        errorListener.onError(this, result, result);
        AppMethodBeat.o(61341);
    }

    private void notifyPaused() {
        AppMethodBeat.i(61348);
        listener.onStop();
        AppMethodBeat.o(61348);
    }

    /**
     * Registered with the sink in prepare as its play-complete callback. It releases the wake
     * lock, fires completionListener and marks the player stopped.
     */
    private void onPlaybackCompleted() {
        AppMethodBeat.i(61357);
        setWakeLockHeld(false);
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
        playState.setState(4);
        AppMethodBeat.o(61357);
    }

    private void notifyMediaInfo() {
        AppMethodBeat.i(61355);
        listener.onPositionChanged(this, decoder.getMime(), sampleRate, channels, durationMs);
        AppMethodBeat.o(61355);
    }

    private void notifyResumed() {
        AppMethodBeat.i(61350);
        listener.onStart();
        AppMethodBeat.o(61350);
    }

    @Override
    public void onPcmData(byte[] data, int size, int size2, int type) {
    }

    @Override
    public void onFormatChanged(int channelCount, int sampleRate) {
    }

    /**
     * Does nothing until setWakeMode has made a lock. It acquires only when the lock is not held
     * and releases only when it is.
     */
    @SuppressLint("WakelockTimeout")
    private void setWakeLockHeld(boolean isHeld) {
        AppMethodBeat.i(61337);
        if (wakeLock != null) {
            if (isHeld && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!isHeld && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        AppMethodBeat.o(61337);
    }

    /**
     * Blocks only while in state 2 with no stop requested; start and stopPlayback wake it through
     * wakeDecodeThread. An interrupt is swallowed and the condition rechecked, so an interrupt
     * alone does not end the wait.
     */
    private synchronized void waitWhilePaused() {
        AppMethodBeat.i(61331);
        while (!paused && playState.getState() == 2) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(61331);
    }

    /**
     * paused is set first so the woken thread exits; from state 2, state 4 keeps the sink paused
     * while waitWhilePaused returns before the join.
     */
    public void stopPlayback() {
        AppMethodBeat.i(61304);
        setWakeLockHeld(false);
        paused = true;
        // From state 3 the thread is not waiting, so no notify is needed before the join.
        if (playState.getState() == 2) {
            playState.setState(4);
            wakeDecodeThread();
            stopPlayThread();
        } else if (playState.getState() == 3) {
            stopPlayThread();
        }
        playState.setState(4);
        AppMethodBeat.o(61304);
    }

    public synchronized void wakeDecodeThread() {
        AppMethodBeat.i(61299);
        notify();
        AppMethodBeat.o(61299);
    }

    @Override
    public int getCurrentPosition() {
        AppMethodBeat.i(61319);
        if (sink != null) {
            long currentTime = sink.getCurrentTime();
            // Sink time is capped at the cached duration, e.g. 125000 with a duration of 120000
            // gives 120000. Without a sink the result is 0.
            int position = (int) (currentTime > durationMs ? durationMs : currentTime);
            AppMethodBeat.o(61319);
            return position;
        }
        AppMethodBeat.o(61319);
        return 0;
    }

    @Override
    public int getDuration() {
        AppMethodBeat.i(61326);
        if (decoder != null) {
            // Refreshes the cached duration from the decoder when one exists; otherwise it returns
            // the last cached value, which is 0 before any prepare.
            durationMs = decoder.getDuration();
            AppMethodBeat.o(61326);
            return (int) durationMs;
        }
        int i = (int) durationMs;
        AppMethodBeat.o(61326);
        return i;
    }

    @Override
    public void pause() {
        AppMethodBeat.i(61310);
        setWakeLockHeld(false);
        // Only playing moves to paused, and the wake lock above is released even when nothing was
        // playing. The decode thread then blocks in waitWhilePaused on its next pass.
        if (playState.getState() == 3) {
            playState.setState(2);
            sink.pause();
            if (listener != null) {
                handler.post(() -> notifyPaused());
            }
        }
        AppMethodBeat.o(61310);
    }

    @Override
    public void prepare() throws Exception {
        AppMethodBeat.i(61293);
        if (playConfig == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("dataSource null!");
            AppMethodBeat.o(61293);
            throw illegalArgumentException;
        }
        // 101 and 102 pick the dedicated decoders; any other value, including the builder default
        // 0, uses MediaCodecDecoder.
        switch (playConfig.decoderType) {
            case 101:
                decoder = new Mp3Decoder();
                break;
            case 102:
                decoder = new RawPcmDecoder();
                break;
            default:
                decoder = new MediaCodecDecoder();
                break;
        }
        decoder.setListener(this);
        int result = decoder.open(playConfig);
        channels = decoder.getChannelCount();
        int sampleRate2 = decoder.getSampleRate();
        sampleRate = sampleRate2;
        // The format is checked before the open result, so an open failure that leaves no format
        // is reported with this message and the result code.
        if (channels <= 0 || sampleRate2 <= 0) {
            IllegalArgumentException illegalArgumentException2 = new IllegalArgumentException("channel or sampleRate illegal " + result);
            AppMethodBeat.o(61293);
            throw illegalArgumentException2;
        }
        durationMs = decoder.getDuration();
        if (result != 0) {
            IllegalArgumentException illegalArgumentException3 = new IllegalArgumentException("prepare failed result = " + result);
            AppMethodBeat.o(61293);
            throw illegalArgumentException3;
        }
        // The sink and processor are made once and reused by later prepares. The processor gets
        // the new channel count and sample rate each time.
        if (sink == null) {
            this.sink = new AudioTrackSink();
            sink.setVolume(leftVolume2, rightVolume2);
        }
        if (resampler == null) {
            resampler = createRenderer(channels, sampleRate);
        }
        resampler.channelCount = channels;
        resampler.sampleRate = sampleRate;
        // 设置速度和音调
        resampler.setTempo(getRightVolume());
        resampler.setPitch(getLeftVolume());
        sink.init(channels, sampleRate);
        sink.setPlayPcmComplete(() -> onPlaybackCompleted());
        if (listener != null) {
            handler.post(() -> notifyMediaInfo());
        }
        AppMethodBeat.o(61293);
    }

    @Override
    public void release() {
        AppMethodBeat.i(61308);
        // reset first stops the thread and releases the decoder, so the sink is released only
        // after nothing feeds it.
        reset();
        if (sink != null) {
            sink.release();
        }
        AppMethodBeat.o(61308);
    }

    @Override
    public void reset() {
        AppMethodBeat.i(61327);
        stopPlayback();
        if (decoder != null) {
            decoder.release();
        }
        AppMethodBeat.o(61327);
    }

    @Override
    public void seekTo(long time) {
        AppMethodBeat.i(61312);
        if (decoder != null) {
            decoder.seekTo(time);
        }
        if (sink != null) {
            sink.flush();
        }
        AppMethodBeat.o(61312);
    }

    @Override
    public void setDataSource(FileDescriptor descriptor, long offset, long length) {
        AppMethodBeat.i(61278);
        // Only the descriptor reaches the config; offset and length are not passed on.
        playConfig = PlayConfig.fromFileDescriptor(descriptor).build();
        AppMethodBeat.o(61278);
    }

    @Override
    public void setDataSourceUrl(String path) {
        AppMethodBeat.i(61275);
        playConfig = PlayConfig.fromPath(path).build();
        AppMethodBeat.o(61275);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        AppMethodBeat.i(61282);
        // Kept so that a sink created later in prepare starts with the same volume.
        leftVolume2 = leftVolume;
        rightVolume2 = rightVolume;
        if (sink != null) {
            sink.setVolume(leftVolume, rightVolume);
        }
        AppMethodBeat.o(61282);
    }

    @SuppressLint("WakelockTimeout")
    @Override
    public void setWakeMode(Context context, int wakeMode) {
        AppMethodBeat.i(61328);
        // A held lock is released and the new lock acquired, so changing mode keeps the device
        // awake across the swap.
        boolean wasHeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wasHeld = true;
                wakeLock.release();
            }
            wakeLock = null;
        }
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(wakeMode | PowerManager.ON_AFTER_RELEASE, AudioPlayer.class.getName());
        // Without reference counting, one release frees the lock no matter how many acquires came
        // before.
        wakeLock.setReferenceCounted(false);
        if (wasHeld) {
            wakeLock.acquire();
        }
        AppMethodBeat.o(61328);
    }

    @Override
    public void start() {
        AppMethodBeat.i(61297);
        // From stopped, a new thread runs decodeLoop, which sets state 3 itself, so the paused
        // branch below is not taken. In state 3 start does nothing.
        if (playState.getState() == 4) {
            paused = false;
            playThread = new Thread(playRunnable);
            playThread.start();
        }
        if (playState.getState() == 2) {
            // From paused, the sink resumes first, then the state changes and the waiting thread
            // is woken so feeding continues.
            sink.play();
            playState.setState(3);
            wakeDecodeThread();
            if (listener != null) {
                // 回主线程播放中
                handler.post(() -> notifyResumed());
            }
        }
        AppMethodBeat.o(61297);
    }

    @Override
    public void stop() {
        stopPlayback();
    }

    /**
     * Goes on after pause (state 2); in any other state nothing happens.
     */
    public void resume() {
        if (playState.getState() == 2) {
            start();
        }
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    /**
     * Changes pitch on the live processor; before prepare only the stored value is set, and
     * prepare applies it.
     */
    @Override
    public void setLeftVolume(float leftVolume) {
        AppMethodBeat.i(61335);
        super.setLeftVolume(leftVolume);
        if (resampler != null) {
            resampler.setPitch(getLeftVolume());
        }
        AppMethodBeat.o(61335);
    }

    /**
     * Changes tempo on the live processor. The block speed and time step in decodeLoop pick up the
     * new value on their next read.
     */
    @Override
    public void setRightVolume(float rightVolume) {
        AppMethodBeat.i(61333);
        super.setRightVolume(rightVolume);
        if (resampler != null) {
            resampler.setTempo(getRightVolume());
        }
        AppMethodBeat.o(61333);
    }

    public void setPlayConfig(PlayConfig playConfig) {
        this.playConfig = playConfig;
    }
}
