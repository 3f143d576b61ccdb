package com.tencent.klevin.download;

import android.os.Trace;

/**
 * Marks the downloader's hot sections (reading and writing bytes) in the system trace, so they
 * show in a systrace capture.
 */
public final class PerfTrace {

    private PerfTrace() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }

    public static void begin(String name) {
        beginSection(name);
    }

    public static void end() {
        endSection();
    }
}
