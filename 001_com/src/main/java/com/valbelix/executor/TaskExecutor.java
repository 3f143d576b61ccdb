/*
 * Runs background work on one shared pool of six scheduled threads; execute is executeDelayed with
 * zero delay.
 */
package com.valbelix.executor;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static ScheduledExecutorService executor;

    static {
        AppMethodBeat.i(95796);
        // Each DurationTicker loop holds one of the six threads until morstat clears, leaving
        // fewer threads for other tasks.
        executor = Executors.newScheduledThreadPool(6);
        AppMethodBeat.o(95796);
    }

    public static void execute(Runnable runnable) {
        AppMethodBeat.i(95794);
        executeDelayed(runnable, 0);
        AppMethodBeat.o(95794);
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        AppMethodBeat.i(95795);
        ScheduledExecutorService service = executor;
        if (service != null) {
            // Each task runs once; an exception it throws stays in the returned future, which is
            // not kept, so it is not reported.
            service.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        }
        AppMethodBeat.o(95795);
    }
}
