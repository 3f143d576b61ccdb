/*
 * Plays PCM through an Android AudioTrack in streaming mode. playData records the buffer's start
 * time, calls init to rebuild the track when the format changes, and then writes the bytes; init
 * starts playback on each new track. Control calls go through checkTrackStatus, which logs and
 * skips them when no initialised track exists and logs exceptions instead of throwing them. Gains
 * live in fields, so a rebuilt track gets the last volume. Most methods bracket their bodies with
 * AppMethodBeat i/o calls sharing an id, and early returns and throws make the o call before
 * leaving.
 */
package com.jaltelio.media.audio.sink;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jaltelio.media.audio.PcmSamples;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.log.DebugLog2;

public class AudioTrackSink implements ISink {
    private AudioTrack audioTrack;
    /**
     * Format of the current track; init compares incoming values with these to decide whether to
     * rebuild.
     */
    private int channels;
    private int sampleRate;
    /**
     * Last gains from setVolume, kept so that init can apply them to a newly created track.
     */
    private float mLeftGain = 1.0f;
    private float mRightGain = 1.0f;
    /**
     * Set through setPlayPcmComplete and called only from callEndFeed; null means no callback.
     */
    public IPlayPcmComplete playPcmComplete;
    /**
     * Start time in ms of the most recently fed buffer; it advances once per buffer, not per
     * played frame.
     */
    private long currentStartTime;

    private void flushTrack() {
        AppMethodBeat.i(61386);
        audioTrack.flush();
        AppMethodBeat.o(61386);
    }

    private void stopTrack() {
        AppMethodBeat.i(61405);
        audioTrack.stop();
        AppMethodBeat.o(61405);
    }

    // 仅在 AudioTrack 已初始化时执行操作，否则记录日志
    private void checkTrackStatus(Runnable runnable) {
        AppMethodBeat.i(61384);
        try {
            // Rejects a null track (never built, or already released) and one whose construction
            // failed, so the wrapped helpers can dereference audioTrack without their own checks.
            if (audioTrack == null || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                DebugLog2.error("AudioTrackPlayer", "check error ! \n" + Log.getStackTraceString(new Throwable()));
                AppMethodBeat.o(61384);
                return;
            }
            runnable.run();

        } catch (Exception e) {
            DebugLog2.error("AudioTrackPlayer", "check Exception msg \n" + e.getMessage());
            DebugLog2.error("AudioTrackPlayer", "check Exception \n" + Log.getStackTraceString(new Throwable()));

        }
        AppMethodBeat.o(61384);
    }

    private void startTrack() {
        AppMethodBeat.i(61402);
        audioTrack.play();
        AppMethodBeat.o(61402);
    }

    private void pauseTrack() {
        AppMethodBeat.i(61389);
        audioTrack.pause();
        AppMethodBeat.o(61389);
    }

    private void resumeTrack() {
        AppMethodBeat.i(61391);
        audioTrack.play();
        AppMethodBeat.o(61391);
    }

    private void writeSamples(@NonNull PcmSamples mPcmSamples) {
        AppMethodBeat.i(61400);
        audioTrack.write(mPcmSamples.mPcmPlayData,
                0,
                mPcmSamples.mPlayLength);
        AppMethodBeat.o(61400);
    }

    private void releaseTrack() {
        AppMethodBeat.i(61388);
        // The field is cleared before the old track goes to a background thread, so later calls
        // find null and are rejected by checkTrackStatus while flush and release run off the
        // calling thread.
        final AudioTrack toRelease = audioTrack;
        audioTrack = null;

        new Thread() {
            @Override
            public void run() {
                AppMethodBeat.i(61209);
                super.run();

                try {
                    toRelease.flush();
                    toRelease.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(61209);
            }
        }.start();
        AppMethodBeat.o(61388);
    }

    private void stopPlayback() {
        AppMethodBeat.i(61395);
        audioTrack.stop();
        AppMethodBeat.o(61395);
    }

    @Override
    public void callEndFeed() {
        AppMethodBeat.i(61372);
        // Runs the listener synchronously on the calling thread, if one is set.
        if (playPcmComplete != null) {
            playPcmComplete.onPlayComplete();
        }
        AppMethodBeat.o(61372);
    }

    @Override
    public void flush() {
        AppMethodBeat.i(61381);
        checkTrackStatus(this::flushTrack);
        AppMethodBeat.o(61381);
    }

    @Override
    public long getCurrentTime() {
        return currentStartTime;
    }

    @Override
    public void init(int channelCount, int sampleRate) {
        AppMethodBeat.i(61369);
        // Rebuilds only when no track exists or the format differs; a stream of 2-channel 44100 Hz
        // buffers creates one track on the first call and reuses it after that.
        if (audioTrack == null || channelCount != channels || sampleRate != this.sampleRate) {
            // Non-positive values skip creation but are still stored below, so the next valid call
            // differs and builds a track.
            if (channelCount > 0 && sampleRate > 0) {
                checkTrackStatus(this::stopTrack);
                if (audioTrack != null) {
                    // Unlike release(), the old track is released synchronously on this thread.
                    audioTrack.release();
                    audioTrack = null;
                }

                int channelConfiguration;
                // Counts of 8 or more throw after closing the trace bracket; by then the old track
                // is released, audioTrack is null and the stored format is unchanged.
                switch (channelCount) {
                    case 1:
                        channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
                        break;
                    case 2:
                        channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
                        break;
                    case 3:
                        channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                        break;
                    case 4:
                        channelConfiguration = AudioFormat.CHANNEL_OUT_QUAD;
                        break;
                    case 5:
                        channelConfiguration = AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                        break;
                    case 6:
                        channelConfiguration = AudioFormat.CHANNEL_OUT_5POINT1;
                        break;
                    case 7:
                        channelConfiguration = AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
                        break;
                    default:
                        IllegalArgumentException exception =
                                new IllegalArgumentException("Unsupported channel count: " + channelCount);
                        AppMethodBeat.o(61369);
                        throw exception;
                }

                // The encoding is fixed at 16-bit, so the bytes passed to playData must be 16-bit
                // PCM.
                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT);
                // The track buffer is four times the platform minimum; a minimum of 3528 bytes
                // gives 14112 bytes.
                int multiplier = 4;
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfiguration,
                        AudioFormat.ENCODING_PCM_16BIT, multiplier * minBufferSize, AudioTrack.MODE_STREAM);
                AudioTrack track = audioTrack;
                // Gains are reapplied only when they differ from 1.0, the volume a new AudioTrack
                // starts with.
                if (mLeftGain != 1.0f || mRightGain != 1.0f) {
                    track.setStereoVolume(mLeftGain, mRightGain);
                }

                // Playback starts at once, so writes in stream mode produce sound without a
                // separate play() call.
                this.checkTrackStatus(this::startTrack);
            }
        }
        // Stored even when no track was built, including non-positive values.
        this.channels = channelCount;
        this.sampleRate = sampleRate;
        AppMethodBeat.o(61369);
    }

    @Override
    public boolean isPlayState() {
        AppMethodBeat.i(61366);
        if (audioTrack != null) {
            boolean playing = audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
            AppMethodBeat.o(61366);
            return playing;
        }
        AppMethodBeat.o(61366);
        return false;
    }

    @Override
    public void pause() {
        AppMethodBeat.i(61377);
        checkTrackStatus(this::pauseTrack);
        AppMethodBeat.o(61377);
    }

    @Override
    public void play() {
        AppMethodBeat.i(61376);
        checkTrackStatus(this::resumeTrack);
        AppMethodBeat.o(61376);
    }

    @Override
    public void playData(@NonNull PcmSamples pcmSamples) {
        AppMethodBeat.i(61371);
        // Recorded before init, so the time updates even when init throws or checkTrackStatus
        // skips the write.
        currentStartTime = pcmSamples.mStartTimeMs;
        init(pcmSamples.mChannel, pcmSamples.mSampleRate);
        // Writes mPlayLength bytes from offset 0; in stream mode AudioTrack.write blocks until the
        // data is queued.
        checkTrackStatus(() -> writeSamples(pcmSamples));
        AppMethodBeat.o(61371);
    }

    @Override
    public void release() {
        AppMethodBeat.i(61379);
        // When the track is already null, release only logs an error, so a second call does
        // nothing else.
        checkTrackStatus(this::releaseTrack);
        AppMethodBeat.o(61379);
    }

    @Override
    public void setPlayPcmComplete(IPlayPcmComplete playPcmComplete) {
        this.playPcmComplete = playPcmComplete;
    }

    @Override
    public void setVolume(float leftGain, float rightGain) {
        AppMethodBeat.i(61382);
        mLeftGain = leftGain;
        mRightGain = rightGain;
        if (audioTrack != null) {
            // Applied at once to an existing track; otherwise the gains wait in the fields for
            // init.
            audioTrack.setStereoVolume(mLeftGain, mRightGain);
        }
        AppMethodBeat.o(61382);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(61374);
        checkTrackStatus(this::stopPlayback);
        AppMethodBeat.o(61374);
    }
}
