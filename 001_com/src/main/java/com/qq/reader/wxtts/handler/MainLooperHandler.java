/*
 * A singleton wrapper around an Android Handler, bound to the main looper by default, that runs
 * work on that looper's thread. Once release() clears the handler, the post methods do nothing.
 * setHandler clears the old handler's queue before swapping in a new one.
 */
package com.qq.reader.wxtts.handler;

import android.os.Handler;
import android.os.Looper;

import com.qq.reader.wxtts.log.Log;

/**
 * 用于主线程开启任务
 */
public class MainLooperHandler {
    private Handler mHandler;

    private static class InstanceHolder {
        private static final MainLooperHandler instance = new MainLooperHandler();
    }

    public static MainLooperHandler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs r at once when already on the handler's looper thread, and queues it otherwise. With no
     * handler, r runs inline on the caller's thread, so the task is never dropped.
     */
    public void checkThreadAndPost(Runnable r) {
        boolean ok = false;
        if (MainLooperHandler.getInstance() != null && mHandler != null) {
            if (mHandler.getLooper().getThread() == Thread.currentThread()) {
                r.run();
            } else {
                MainLooperHandler.getInstance().post(r);
            }
            ok = true;
        }
        if (!ok) {
            r.run();
        }
    }

    public Thread getLooperThread() {
        if (mHandler != null) {
            return mHandler.getLooper().getThread();
        }
        return Thread.currentThread();
    }

    public void post(Runnable r) {
        if (mHandler != null && r != null) {
            mHandler.post(r);
        }
    }

    public void postAtFrontOfQueue(Runnable r) {
        if (mHandler != null) {
            mHandler.postAtFrontOfQueue(r);
        }
    }

    public void postDelayed(Runnable runnable, int delay) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // A null token removes every pending callback and message before the handler is dropped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void removeCallbacks(Runnable r) {
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
        }
    }

    public void removeCallbacksAndMessages(Object token) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(token);
        }
    }

    /**
     * 添加handler
     */
    public void setHandler(Handler handler) {
        if (mHandler != null) {
            release();
        }
        mHandler = handler;
    }

    private MainLooperHandler() {
        Log.d("MainLooperHandler", " main Looper is " + Looper.getMainLooper());
        mHandler = new Handler(Looper.getMainLooper());
    }
}
