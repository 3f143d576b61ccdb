/*
 * Supplies fixed values for the monitor settings that every concrete config inherits. IO, SQL and
 * resource monitoring, leak, main-thread file-IO, small-buffer and repeat-read detection, and
 * hprof dumps are all switched off, and the numeric thresholds are constants. Because these
 * methods are final, subclasses choose only the network, trace, splash and page-benchmark
 * settings.
 */
package com.qq.reader.apm.config;

public abstract class AbsMonitorConfig implements IMonitorConfig {
    @Override
    public final boolean detectClosableLeak() {
        return false;
    }

    @Override
    public final boolean detectMainThreadFileIO() {
        return false;
    }

    @Override
    public final boolean detectRepeatReadSameFile() {
        return false;
    }

    @Override
    public final boolean detectSmallBuffer() {
        return false;
    }

    @Override
    public final boolean dumpHprof() {
        return false;
    }

    @Override
    public final int evilMethodThreshold() {
        return 700;
    }

    @Override
    public final int fileBufferSmallThreshold() {
        // Evaluates to 4096.
        return 4 * 1024;
    }

    @Override
    public final int fileMainThreadTriggerThreshold() {
        return 500;
    }

    @Override
    public final int fileRepeatReadTimesThreshold() {
        return 5;
    }

    @Override
    public final int fpsTimeSlice() {
        return 6000;
    }

    @Override
    public final boolean ioMonitorEnable() {
        return false;
    }

    @Override
    public final boolean resourceMonitorEnable() {
        return false;
    }

    @Override
    public final boolean sqlMonitorEnable() {
        return false;
    }
}
