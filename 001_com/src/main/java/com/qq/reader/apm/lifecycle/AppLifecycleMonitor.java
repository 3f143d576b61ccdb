/*
 * Tracks whether the app has any started activity and tells registered IAppForeground listeners
 * when the app enters or leaves the foreground. The process-wide instance from getInstance must be
 * given the Application through init once, which registers an inner lifecycle callback. Only
 * onActivityStarted and onActivityStopped act: they raise and lower a shared counter. Foreground
 * is signalled when the counter reaches 1 and background when it falls to 0, so moving between
 * activities produces no event. Listeners live in a set guarded by its own lock.
 */
package com.qq.reader.apm.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qq.reader.apm.log.YAPMLog;
import com.tencent.matrix.listeners.IAppForeground;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.Set;

/**
 * APP进入前后台的监听器
 */
public class AppLifecycleMonitor {

    private static final String TAG = "YAPM.AppLifecycleMonitor";

    /**
     * Set by the first init call so that a repeat call logs an error and returns instead of
     * registering the callback a second time.
     */
    private volatile boolean isInit = false;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and it is notified once per
     * transition; every access locks on the set itself.
     */
    private final Set<IAppForeground> listeners = new HashSet<>();
    private final APMActivityLifecycleCallback apmActivityLifecycleCallback = new APMActivityLifecycleCallback();

    private volatile static AppLifecycleMonitor appLifecycleMonitor;

    /**
     * Count of activities started and not yet stopped; isAppInForeground and both dispatch methods
     * read it.
     */
    private int appInForegroundResumeCount = 0;

    private AppLifecycleMonitor() {
    }

    /**
     * Double-checked locking on a volatile field, so at most one instance is ever created even if
     * several threads call this at the same time.
     */
    public static AppLifecycleMonitor getInstance() {
        if (appLifecycleMonitor == null) {
            synchronized (AppLifecycleMonitor.class) {
                if (appLifecycleMonitor == null) {
                    appLifecycleMonitor = new AppLifecycleMonitor();
                }
            }
        }
        return appLifecycleMonitor;
    }

    public void addListener(IAppForeground listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void init(Application application) {
        if (isInit == true) {
            YAPMLog.error(TAG, "has inited!");
            return;
        }
        // Only start and stop events after this call are counted, so an activity already started
        // before init is missing from the counter.
        application.registerActivityLifecycleCallbacks(apmActivityLifecycleCallback);
        isInit = true;
    }


    public boolean isAppInForeground() {
        return appInForegroundResumeCount > 0;
    }

    public void removeListener(IAppForeground listener) {
        synchronized (listeners) {
            this.listeners.remove(listener);
        }
    }

    private final class APMActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The first started activity moves the count from 0 to 1, which is the only value at
            // which the foreground event fires.
            AppLifecycleMonitor.this.appInForegroundResumeCount ++;
            dispatchForground();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When one activity opens another, the new one is usually started before the old one
            // stops, so the count goes 1, 2, 1 and neither event fires.
            AppLifecycleMonitor.this.appInForegroundResumeCount --;
            dispatchBackground();
        }
    }


    private void dispatchBackground() {
        // Background fires only when the count drops to exactly 0, meaning the last started
        // activity has stopped.
        if (appInForegroundResumeCount != 0) {
            return;
        }
        // Listeners run while the lock is held. A listener that adds or removes listeners inside
        // onForeground only changes the set, not the copy being iterated, so the loop is not
        // disturbed.
        synchronized (listeners) {
            for (IAppForeground listener : new HashSet<>(listeners)) {
                listener.onForeground(false);
            }
        }

    }

    private void dispatchForground() {
        // Fires only on the change from 0 to 1; later starts that push the count to 2 or higher
        // stay silent.
        if (appInForegroundResumeCount != 1) {
            return;
        }
        synchronized (listeners) {
            for (IAppForeground listener : new HashSet<>(listeners)) {
                listener.onForeground(true);
            }
        }
    }
}
