package com.jaltelio.QDReader.bll.splash;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Schedule a countdown until a time in the future, with regular notifications on intervals along
 * the way.
 * <p>
 * Example of showing a 30 second countdown in a text field:
 * <p>
 * <pre class="prettyprint">
 * new CountdownTimer(30000, 1000) {
 * <p>
 * public void onTick(long millisUntilFinished) {
 * CharSequence text = String.valueOf(millisUntilFinished / 1000);
 * mTextField.setText(text);
 * }
 * <p>
 * public void onFinish() {
 * mTextField.setText("done!");
 * }
 * }.start();
 * </pre>
 * <p>
 * The calls to {@link #onTick(long)} are synchronized to this object so that one call to {@link
 * #onTick(long)} won't ever occur before the previous callback is complete. This is only relevant
 * when the implementation of {@link #onTick(long)} takes an amount of time to execute that is
 * significant compared to the countdown interval.
 */
abstract class CountdownTimer {

    /**
     * The countdown duration in millis.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countdownInterval;

    /**
     * This is an absolute deadline on the elapsedRealtime clock, set by start(), so wall-clock
     * changes do not move it.
     */
    private long stopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean cancelled = false;

    /**
     * @param millisInFuture The number of millis in the future from the call to {@link #start()} until the
     *                       countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        // The flag covers a message that is already being handled, and removeMessages drops the
        // queued ones.
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once, inside start(), with no tick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // The first message is sent with no delay, so the first onTick reports almost the full
        // duration.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // The no-argument Handler uses the Looper of the thread that builds this timer, so
        // callbacks run on that thread and that thread needs a Looper.
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(8108);

            // onTick and onFinish run while this lock is held, so cancel() or start() called from
            // another thread waits until the callback returns.
            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    AppMethodBeat.o(8108);
                    return;
                }

                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    // Example with interval 1000: with 600 ms left and a 100 ms tick, the next
                    // message comes after 500 ms and then finishes.
                    if (millisLeft < countdownInterval) {
                        // no tick, just delay until done
                        delay = millisLeft - tickDuration;

                        // special case: user's onTick took more than the time left
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        // Example with interval 1000: an onTick taking 2500 ms gives -1500, which
                        // is raised twice by 1000 to 500. Missed intervals are skipped, not fired
                        // late.
                        delay = countdownInterval - tickDuration;

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) {
                            delay += countdownInterval;
                        }
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
            AppMethodBeat.o(8108);
        }
    };
}
