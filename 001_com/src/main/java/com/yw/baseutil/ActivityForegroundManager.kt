/*
 * Tracks whether any activity of the app is started, and tells registered listeners when the app
 * enters or leaves that state. A lifecycle callback counts onActivityStarted against
 * onActivityStopped. Listeners hear true only when the count goes from 0 to 1, and false only when
 * it drops back to 0. registerActivityLifecycle must be called with the Application before this
 * counting begins. Listeners are kept in a list that is created lazily.
 */
package com.yw.baseutil

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tencent.matrix.trace.core.AppMethodBeat

object ActivityForegroundManager {
    /**
     * Number of started, not yet stopped activities. For example, A starts (1, true sent), B
     * starts (2), A stops (1), B stops (0, false sent).
     */
    private var startedCount = 0
    var listeners: ArrayList<FrontStateListener>? = null
        private set
    //判断APP当前是否处于前台
    interface FrontStateListener {
        fun onFrontStateChange(isFront: Boolean)
    }

    /**
     * Each call registers another callback, and every registered callback changes startedCount.
     */
    fun registerActivityLifecycle(application: Application) {
        AppMethodBeat.i(112356);
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            override fun onActivityStarted(activity: Activity) {
                AppMethodBeat.i(112315);
                startedCount++
                if (startedCount == 1 && listeners != null) {
                    val it = listeners!!.iterator()
                    while (it.hasNext()) {
                        it.next().onFrontStateChange(true)
                    }
                }
                AppMethodBeat.o(112315);
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                AppMethodBeat.i(112318);
                startedCount--
                if (startedCount == 0 && listeners != null) {
                    val it = listeners!!.iterator()
                    while (it.hasNext()) {
                        it.next().onFrontStateChange(false)
                    }
                }
                AppMethodBeat.o(112318);
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {}
        })
        AppMethodBeat.o(112356);
    }

    /**
     * The list is created on first add. Duplicates are not checked, so a listener added twice is
     * notified twice.
     */
    fun addListener(listener: FrontStateListener) {
        AppMethodBeat.i(112343);
        if (listeners == null) {
            listeners = ArrayList()
        }
        if (listeners != null) {
            listeners!!.add(listener)
        }
        AppMethodBeat.o(112343);
    }

    /**
     * ArrayList.remove drops only the first matching entry, and does nothing if the listener was
     * never added.
     */
    fun removeListener(listener: FrontStateListener) {
        AppMethodBeat.i(112349);
        if (listeners != null) {
            listeners!!.remove(listener)
        }
        AppMethodBeat.o(112349);
    }
}
