/*
 * Waits on its own thread until SdkSession reports the token state ready or a timeout passes, then
 * informs the listener. run records the start time, polls every 50 ms and passes the final
 * readiness to onFinished. onFinished calls onTokenReady only when the state is ready, then marks
 * the task finished. cancel may come from another thread: the volatile flags let the loop see it,
 * and the loop then returns without calling onFinished.
 */
package com.geetest.onepassv2.task;

import com.geetest.onelogin.task.CancellableTask;
import com.geetest.onepassv2.bean.AuthConfig;
import com.geetest.onepassv2.core.SdkSession;
import com.geetest.onepassv2.listener.TokenCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TokenPollTask implements CancellableTask, Runnable {
    private AuthConfig config;
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    private TokenCallback listener;
    private long startTime;
    private long timeoutMillis;

    public TokenPollTask(AuthConfig authConfig, long timeoutMillis, TokenCallback tokenCallback) {
        this.config = authConfig;
        this.listener = tokenCallback;
        this.timeoutMillis = timeoutMillis;
    }

    private boolean isTimedOut() {
        AppMethodBeat.i(87602);
        // The comparison is inclusive. With a 500 ms timeout, the loop stops once 500 ms have
        // passed, after about ten 50 ms sleeps.
        boolean timedOut = System.currentTimeMillis() - this.startTime >= this.timeoutMillis;
        AppMethodBeat.o(87602);
        return timedOut;
    }

    protected void onFinished(Boolean ready) {
        AppMethodBeat.i(87594);
        if (ready.booleanValue() && this.listener != null) {
            this.listener.onTokenReady(this.config);
        }
        this.finished = true;
        AppMethodBeat.o(87594);
    }

    @Override
    public void cancel() {
        AppMethodBeat.i(87596);
        this.cancelled = true;
        markFinished();
        AppMethodBeat.o(87596);
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void run() {
        AppMethodBeat.i(87593);
        if (isCancelled()) {
            AppMethodBeat.o(87593);
            return;
        }
        this.startTime = System.currentTimeMillis();
        // Reset so that a task run again counts as unfinished until it ends.
        this.finished = false;
        // Poll until the session is ready or the timeout passes; stop early when cancelled.
        while (!SdkSession.getInstance().getTokenState().isReady() && !isTimedOut()) {
            try {
                if (!isCancelled()) {
                    Thread.sleep(50L);
                    continue;
                }
            } catch (Exception ignored) {
                continue;
            }
            // Reached only when cancelled: the listener is not told, and cancel has already set
            // finished.
            AppMethodBeat.o(87593);
            return;
        }
        // Readiness is read again, so the result is true even when the state turned ready just as
        // the timeout hit; false skips the listener.
        onFinished(Boolean.valueOf(SdkSession.getInstance().getTokenState().isReady()));
        AppMethodBeat.o(87593);
    }

    protected void markFinished() {
        this.finished = true;
    }
}
