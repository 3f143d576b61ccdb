/*
 * Singleton stopwatch keyed by method name, off by default. start stores the current time in a
 * TimeRecord while enabled. stop, while enabled, stamps the end time, logs the elapsed
 * milliseconds through Logger2.verbose and removes the entry. Timing therefore only happens when
 * setEnabled(true) precedes start.
 */
package com.geetest.onelogin.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class MethodTimer {
    /**
     * Volatile so the double-checked locking in getInstance publishes the constructed map and flag
     * safely.
     */
    private static volatile MethodTimer instance;
    private boolean enabled;
    private Map<String, TimeRecord> timeRecords;

    private MethodTimer() {
        AppMethodBeat.i(80932);
        enabled = false;
        timeRecords = new HashMap<>();
        AppMethodBeat.o(80932);
    }

    public static MethodTimer getInstance() {
        AppMethodBeat.i(80941);
        if (instance == null) {
            synchronized (MethodTimer.class) {
                if (instance == null) {
                    instance = new MethodTimer();
                }
            }
        }
        MethodTimer timer = instance;
        AppMethodBeat.o(80941);
        return timer;
    }

    public void stop(String methodName) {
        AppMethodBeat.i(80952);
        // A stop with no matching start, or one made while disabled, does nothing; disabling
        // between start and stop leaves the record in the map.
        if (enabled && timeRecords.containsKey(methodName)) {
            TimeRecord record = timeRecords.get(methodName);
            record.endTime = System.currentTimeMillis();
            Logger2.verbose("Method: " + methodName + " timeElapsed=" + record.getElapsed() + "ms");
            // Removing the entry makes a second stop for the same name a no-op.
            timeRecords.remove(methodName);
        }
        AppMethodBeat.o(80952);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start(String methodName) {
        AppMethodBeat.i(80945);
        if (enabled) {
            // A repeated start for the same name overwrites the earlier record, so timing runs
            // from the latest start.
            timeRecords.put(methodName, new TimeRecord(System.currentTimeMillis()));
        }
        AppMethodBeat.o(80945);
    }

    /**
     * endTime stays 0 until stop fills it; a start of 1000 and an end of 1250 give an elapsed time
     * of 250 ms.
     */
    static class TimeRecord {

        long endTime;
        long startTime;

        public TimeRecord(long startTime) {
            this.startTime = startTime;
        }

        long getElapsed() {
            return endTime - startTime;
        }
    }
}
