package com.jaltelio.QDReader.util;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.jaltelio.QDReader.core.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * The one microphone recorder of the voice features (voice comments, dubbing). A recording is
 * prepared into a file, started, and stopped; times are in whole seconds.
 */
public class QDAudioRecorder {

    private static volatile QDAudioRecorder instance;

    private MediaRecorder recorder;
    /** SystemClock.elapsedRealtime() when recording started; 0 when not recording. */
    private long startTime;

    private QDAudioRecorder() {
    }

    public static QDAudioRecorder getInstance() {
        if (instance == null) {
            synchronized (QDAudioRecorder.class) {
                if (instance == null) {
                    instance = new QDAudioRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up a recording into {@code file}, dropping any earlier one; false when the recorder
     * can't be set up (no microphone, no permission, bad file).
     */
    public synchronized boolean prepare(int audioSource, int outputFormat, int audioEncoder,
                                        int sampleRate, int bitRate, File file) {
        release();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(audioSource);
            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setAudioSamplingRate(sampleRate);
            mediaRecorder.setAudioEncodingBitRate(bitRate);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            Logger.exception(e);
            mediaRecorder.release();
            return false;
        }
        recorder = mediaRecorder;
        return true;
    }

    /** Starts the prepared recording; false when none is prepared or it can't start. */
    public synchronized boolean start() {
        if (recorder == null) {
            return false;
        }
        try {
            recorder.start();
        } catch (RuntimeException e) {
            Logger.exception(e);
            release();
            return false;
        }
        startTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Ends the recording and returns its length in seconds, or -1 when nothing usable was
     * recorded (not started, or stopped before any sound was written).
     */
    public synchronized int stop() {
        if (recorder == null || startTime == 0) {
            release();
            return -1;
        }
        int seconds = progress();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Logger.exception(e);
            seconds = -1;
        }
        release();
        return seconds;
    }

    /** Seconds recorded so far; 0 when not recording. */
    public synchronized int progress() {
        if (startTime == 0) {
            return 0;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    /** The peak level since the last call; throws when not recording. */
    public synchronized int getMaxAmplitude() {
        if (recorder == null || startTime == 0) {
            throw new IllegalStateException("not recording");
        }
        return recorder.getMaxAmplitude();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        startTime = 0;
    }
}
