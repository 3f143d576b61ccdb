package com.qq.reader.apm.matrix.startup;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.matrix.trace.tracer.Tracer;
import com.tencent.matrix.util.MatrixLog;

/**
 * Measures the app's startup: when tracing starts (YWStartupTracePlugin.start, during the
 * Application's start) it takes the time since the process began, once per process, and logs it
 * when the trace config has startup tracing on.
 */
public class YWStartupTracer extends Tracer {

    private static final String TAG = "Matrix.YWStartupTracer";

    private final TraceConfig config;
    private long startupCostMs = -1;

    public YWStartupTracer(TraceConfig config) {
        this.config = config;
    }

    @Override
    protected void onAlive() {
        super.onAlive();
        if (startupCostMs >= 0 || config == null || !config.defaultStartupEnable) {
            return;
        }
        // The process start time is known from API 24 on; older releases are not measured.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        startupCostMs = SystemClock.uptimeMillis() - Process.getStartUptimeMillis();
        MatrixLog.i(TAG, "app startup cost: %d ms", startupCostMs);
    }

    /** Milliseconds from the process start to the start of tracing; -1 before it is measured. */
    public long getStartupCost() {
        return startupCostMs;
    }
}
