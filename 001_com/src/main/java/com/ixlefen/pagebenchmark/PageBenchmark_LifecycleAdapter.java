/*
 * Forwards lifecycle events from a LifecycleOwner to a PageBenchmark: ON_RESUME calls its onResume
 * and ON_PAUSE calls its onPause, while every other event does nothing. When a MethodCallsLogger
 * is given, a method runs only if the logger approves it, which keeps one method from running
 * twice for the same event.
 */
package com.ixlefen.pagebenchmark;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PageBenchmark_LifecycleAdapter implements GeneratedAdapter {
    final PageBenchmark target;

    PageBenchmark_LifecycleAdapter(PageBenchmark target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        AppMethodBeat.i(127476);
        boolean hasLogger = logger != null;
        // The target has no handler that takes every event, so the onAny pass ends here.
        if (onAny) {
            AppMethodBeat.o(127476);
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                target.onResume();
            }
            AppMethodBeat.o(127476);
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                target.onPause();
            }
            AppMethodBeat.o(127476);
            return;
        }
        AppMethodBeat.o(127476);
    }
}
