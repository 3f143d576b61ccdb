/*
 * Applies the settings from a successful upload to LogReporter. On success or error alike, it
 * re-arms the delayed flush while items remain pending, so a backlog keeps draining one batch at a
 * time.
 */
package com.tencent.klevin.logupload;

import android.util.Log;

import com.tencent.klevin.logupload.LogUploader.UploadListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

final class UploadResultHandler implements UploadListener {
    UploadResultHandler() {
    }

    @Override
    public void onSuccess(int logLevelLimit, int batchSize, int flushIntervalSeconds) {
        AppMethodBeat.i(53619);
        Log.i("KLEVINSDK_FullLink", "cgiUpload onSuccess");
        // The flush is armed before the new values are stored, so its delay uses the previous
        // interval.
        if (LogReporter.pendingCount() > 0) {
            LogReporter.scheduleFlush();
        }
        // -2 / -1 from the server mean "keep the current value"
        LogReporter.logLevelLimit = logLevelLimit == -2 ? LogReporter.logLevelLimit : logLevelLimit;
        LogReporter.batchSize = batchSize == -1 ? LogReporter.batchSize : batchSize;
        // For example, an interval of 5 seconds becomes 5000 ms.
        LogReporter.flushIntervalMs = flushIntervalSeconds == -1 ? LogReporter.flushIntervalMs : flushIntervalSeconds * 1000;
        AppMethodBeat.o(53619);
    }

    @Override
    public void onError(int code, String msg) {
        AppMethodBeat.i(53624);
        Log.e("KLEVINSDK_FullLink", "cgiUpload onError code=" + code + " msg=" + msg);
        if (LogReporter.pendingCount() > 0) {
            LogReporter.scheduleFlush();
        }
        AppMethodBeat.o(53624);
    }
}
