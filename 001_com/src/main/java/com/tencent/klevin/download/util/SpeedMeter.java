/*
 * Keeps a running average of bytes per second since the first updateProgress call, timed on the
 * monotonic elapsedRealtime clock. reset returns it to the state the constructor sets.
 */
package com.tencent.klevin.download.util;

import android.os.SystemClock;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Measures the download speed in bytes per second.
 *
 */
public class SpeedMeter {

    private long startTime;

    private long speed;

    private long totalBytes;

    public SpeedMeter() {
        AppMethodBeat.i(81405);
        startTime = -1;
        speed = 0;
        totalBytes = 0;
        AppMethodBeat.o(81405);
    }

    public long getSpeed() {
        return speed;
    }

    public void updateProgress(long downloadBytes) {
        AppMethodBeat.i(81408);
        // The first call only records the start time, and its byte count is not added to the
        // total.
        if (startTime == -1) {
            startTime = SystemClock.elapsedRealtime();
            AppMethodBeat.o(81408);
            return;
        }
        totalBytes += downloadBytes;
        long st =  SystemClock.elapsedRealtime() - startTime;
        // 500000 bytes over 2000 ms gives 500000 / 2000 * 1000 = 250000. Within the same
        // millisecond as the start, speed keeps its previous value.
        if (st > 0) {
            speed = (long) (totalBytes / (float) st * 1000f);
        }
        AppMethodBeat.o(81408);
    }

    public void reset() {
        startTime = -1;
        speed = 0;
        totalBytes = 0;
    }

}
