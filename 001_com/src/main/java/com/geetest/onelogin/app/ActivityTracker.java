/*
 * Singleton that tracks the app's activities through lifecycle callbacks installed by register.
 * Activities are kept newest first in a list capped at 100, and getTopAliveActivity returns the
 * newest one that is not finishing. Started and stopped events are counted to keep a foreground
 * flag, while configuration changes are ignored. unregister removes the callbacks and drops both
 * the list and the singleton, so the next getInstance builds a fresh tracker, which needs register
 * again.
 */
package com.geetest.onelogin.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.geetest.onelogin.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.LinkedList;

public class ActivityTracker {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * tracker.
     */
    private static volatile ActivityTracker instance;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * null until register and again after unregister; every callback checks for null before
     * touching it.
     */
    private LinkedList<Activity> activities = null;
    private boolean foreground = false;

    private ActivityTracker() { }

    public Activity getTopAliveActivity() {
        AppMethodBeat.i(77345);
        // The scan runs from the newest entry. With the list [B, A], where B is finishing, A is
        // returned; if all of them are finishing, the result is null.
        if (activities != null && activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                Activity a = activities.get(i);
                Logger2.info("getTopAliveActivity index=" + i + ", size=" + activities.size() + ", activity=" + a);
                if (!a.isFinishing()) {
                    AppMethodBeat.o(77345);
                    return a;
                }
            }
        }
        AppMethodBeat.o(77345);
        return null;
    }

    public static ActivityTracker getInstance() {
        AppMethodBeat.i(77327);
        // Double-checked locking takes the class lock only while instance is still null.
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        AppMethodBeat.o(77327);
        return instance;
    }

    public void unregister(Application application) {
        AppMethodBeat.i(77351);
        if (application == null )  {
            AppMethodBeat.o(77351);
            return;
        }

        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        // Clearing instance as well means the next getInstance creates a new, unregistered
        // tracker.
        activities = null;
        instance = null;
        AppMethodBeat.o(77351);
    }

    public void register(Application application) {
        AppMethodBeat.i(77334);
        if (application == null)  {
            AppMethodBeat.o(77334);
            return;
        }

        // Each register call replaces the list and loses any activities tracked so far. The
        // callbacks are attached only the first time, so calling register again does not add each
        // activity twice.
        activities = new LinkedList<>();

        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Number of activities started minus those stopped; it belongs to this callback
                // object.
                private int startedCount = 0;
                private boolean changingConfigurations = false;
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    AppMethodBeat.i(77269);
                    if (activities != null) {
                        // The newest activity goes to the front. When the 101st is added, the
                        // oldest entry is removed to keep the cap at 100.
                        activities.addFirst(activity);
                        if (activities.size() > 100) {
                            activities.removeLast();
                        }
                    }
                    Logger2.debug("onActivityCreated activity=" + activity);
                    AppMethodBeat.o(77269);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    AppMethodBeat.i(77275);
                    // Counting from 0 to 1 marks foreground, except right after a stop caused by a
                    // configuration change.
                    if (++startedCount == 1 && !changingConfigurations) {
                        foreground = true;
                    }
                    AppMethodBeat.o(77275);
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    AppMethodBeat.i(77285);
                    // Remembered here so that, during a rotation, the stop drops the count to 0
                    // while foreground stays true, and the following start is not mistaken for a
                    // fresh launch.
                    changingConfigurations = activity.isChangingConfigurations();
                    if (--startedCount == 0 && !changingConfigurations) {
                        foreground = false;
                    }
                    AppMethodBeat.o(77285);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    AppMethodBeat.i(77290);
                    if (activities != null) {
                        // Destroyed activities leave the list; entries that were already dropped
                        // by the cap are simply not found.
                        activities.remove(activity);
                    }
                    Logger2.debug("onActivityDestroyed activity=" + activity);
                    AppMethodBeat.o(77290);
                }
            };
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        AppMethodBeat.o(77334);
    }
}
