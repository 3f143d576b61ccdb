/*
 * Keeps a process-wide atomic count of tasks now running: startRun increments it and endRun
 * decrements it, each logging the new count and the current thread, and logRunning reports the
 * count at error level.
 */
package com.qq.reader.wxtts.util;

import com.qq.reader.wxtts.log.Log;

import java.util.concurrent.atomic.AtomicLong;

public class ThreadCounter {
    /**
     * The count stays correct only if every startRun is paired with one endRun, as LogRunnable
     * does in its finally block.
     */
    private static AtomicLong counter = new AtomicLong(0);

    public static long startRun(){
        long count = counter.incrementAndGet();
        Log.d("ThreadCounter", "startRun count = " + count + " " + Thread.currentThread().toString());
        return count;
    }

    public static long endRun(){
        long count = counter.decrementAndGet();
        Log.d("ThreadCounter", "endRun count = " + count + " " + Thread.currentThread().toString());
        return count;
    }

    public static void logRunning(){
        long count = counter.get();
        Log.e("ThreadCounter", "current thread count = " + count);
    }
}
