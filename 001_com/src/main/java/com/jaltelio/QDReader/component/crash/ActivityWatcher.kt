/*
 * Counts started and resumed activities from the application's lifecycle callbacks and turns the
 * counts into app-wide events for the registered observers. onCreate fires on the first start
 * after a stop was sent, and onForeground on the first resume after a pause was sent. onBackground
 * and then onDestroy fire once no activity has been resumed for 700 ms, so a quick hand-off such
 * as a rotation passes with no events. Alongside this it keeps each activity's latest state in
 * activityMap and logs every lifecycle step to activityStack.
 */
package com.jaltelio.QDReader.component.crash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.jaltelio.QDReader.autotracker.utils.AutoTrackerUtil
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ActivityWatcher :
        Application.ActivityLifecycleCallbacks {
    private var startedCounter: Int = 0
    private var resumedCounter: Int = 0
    /**
     * Both start true so the very first start and resume report onCreate and onForeground; each
     * turns false when its start event is sent and true again when its end event is sent.
     */
    private var stopSent: Boolean = true
    private var pauseSent: Boolean = true
    private val handler by lazy {
        AppMethodBeat.i(111726)
        val handler = Handler(Looper.getMainLooper())
        AppMethodBeat.o(111726)
        handler
    }

    /**
     * Runs on the main looper 700 ms after the resumed count reaches zero; background is
     * dispatched first because dispatchStopIfNeeded requires pauseSent to be true.
     */
    private val delayedPauseRunnable by lazy {
        AppMethodBeat.i(141454)
        val runnable = Runnable {
            AppMethodBeat.i(109220)
            dispatchPauseIfNeeded()
            dispatchStopIfNeeded()
            AppMethodBeat.o(109220)
        }
        AppMethodBeat.o(141454)
        runnable

    }
    // last lifecycle state per activity: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped
    internal val activityMap = mutableMapOf<Activity, Number>()
    /**
     * Append-only log of lifecycle steps in call order; destroyed activities stay in it.
     */
    internal val activityStack = ArrayList<ActivityStackInfo>()
    internal var observers: ArrayList<ActivityObserver> = arrayListOf()

    init {
        AppMethodBeat.i(119678)
        AppMethodBeat.o(119678)
    }

    private fun activityCreated(activity: Activity?) {
        AppMethodBeat.i(119655)
        activity?.let {
            val name = it.javaClass.simpleName
            activityStack.add(ActivityStackInfo(name, "onCreate", null))
        }
        AppMethodBeat.o(119655)
    }

    private fun activityDestroyed(activity: Activity?) {
        AppMethodBeat.i(119671)
        // Removing the entry keeps destroyed activities out of topVisibleActivity and
        // lastValidCreatedActivity.
        if(activityMap.containsKey(activity)){
            activityMap.remove(activity)
        }
        activity?.let {
            val name = it.javaClass.simpleName
            activityStack.add(ActivityStackInfo(name, "onDestroy", null))
        }
        AppMethodBeat.o(119671)
    }

    private fun activityPaused(activity: Activity?) {
        AppMethodBeat.i(119667)
        resumedCounter -= 1
        // Example: one activity going to the home screen pauses (count 1 to 0, runnable posted)
        // and stops (started count 0, but pauseSent is still false so nothing is sent); 700 ms
        // later the runnable sends onBackground and then onDestroy.
        if (resumedCounter == 0) {
            handler.postDelayed(delayedPauseRunnable, 700)
        }
        activity?.let {
            val name = it.javaClass.simpleName
            activityStack.add(ActivityStackInfo(name, "onPause", null))
        }
        AppMethodBeat.o(119667)
    }

    private fun activityResumed(activity: Activity?) {
        AppMethodBeat.i(119665)
        resumedCounter += 1
        if (resumedCounter == 1) {
            if (pauseSent) {
                observers.forEach {
                    it.onForeground()
                }
                pauseSent = false
            } else {
                handler.removeCallbacks(delayedPauseRunnable)
            }
        }
        activity?.let {
            val name = it.javaClass.simpleName
            activityStack.add(ActivityStackInfo(name, "onResume", null))
        }
        AppMethodBeat.o(119665)

    }

    private fun activityStarted(activity: Activity?) {
        AppMethodBeat.i(119664)
        startedCounter += 1
        // Sends only when stopSent is true, i.e. after onDestroy was dispatched; a start during
        // the 700 ms window, while stopSent is still false, sends nothing.
        if (startedCounter == 1 && stopSent) {
            observers.forEach {
                it.onCreate()
            }
            stopSent = false
        }
        activity?.let {
            val name = it.javaClass.simpleName
            // Activities listed in QDCrashConfig under their simple class name get their
            // configured fields read and logged; a field whose value is null is left out of the
            // map.
            var config = QDCrashConfig.activityConfigs[name]
            if(config!=null){
                var activityParams = hashMapOf<String,String>()
                config.params.forEach {
                    var value = AutoTrackerUtil.getFieldValue(activity,it.field)
                    if(value!=null){
                        activityParams[it.key] = value.toString()
                    }
                }
                activityStack.add(ActivityStackInfo(name, "onStart",activityParams))
            }else{
                activityStack.add(ActivityStackInfo(name, "onStart", null))
            }
        }
        AppMethodBeat.o(119664)
    }

    private fun activityStopped(activity: Activity?) {
        AppMethodBeat.i(119668)
        // Keeps the count at zero or above, even for a stop with no counted start.
        if (startedCounter > 0) {
            startedCounter -= 1
        }
        dispatchStopIfNeeded()
        activity?.let {
            val name = it.javaClass.simpleName
            activityStack.add(ActivityStackInfo(name, "onStop", null))
        }
        AppMethodBeat.o(119668)
    }

    private fun dispatchPauseIfNeeded() {
        AppMethodBeat.i(119673)
        if (resumedCounter == 0) {
            pauseSent = true
            observers.forEach {
                it.onBackground()
            }
        }
        AppMethodBeat.o(119673)
    }

    private fun dispatchStopIfNeeded() {
        AppMethodBeat.i(119676)
        if (startedCounter == 0 && pauseSent) {
            observers.forEach {
                it.onDestroy()
            }
            stopSent = true
        }
        AppMethodBeat.o(119676)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        AppMethodBeat.i(119639)
        activityMap.put(activity, 1)
        activityCreated(activity)
        AppMethodBeat.o(119639)
    }

    override fun onActivityDestroyed(activity: Activity) {
        AppMethodBeat.i(119648)
        activityDestroyed(activity)
        AppMethodBeat.o(119648)
    }

    override fun onActivityPaused(activity: Activity) {
        AppMethodBeat.i(119640)
        activityMap.put(activity, 4)
        activityPaused(activity)
        AppMethodBeat.o(119640)
    }

    override fun onActivityResumed(activity: Activity) {
        AppMethodBeat.i(119642)
        activityMap.put(activity, 3)
        activityResumed(activity)
        AppMethodBeat.o(119642)
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle?
    ) {
        AppMethodBeat.i(119650)
        AppMethodBeat.o(119650)
    }

    override fun onActivityStarted(activity: Activity) {
        AppMethodBeat.i(119645)
        activityMap.put(activity, 2)
        activityStarted(activity)
        AppMethodBeat.o(119645)
    }

    override fun onActivityStopped(activity: Activity) {
        AppMethodBeat.i(119647)
        activityMap.put(activity, 5)
        activityStopped(activity)
        AppMethodBeat.o(119647)
    }
}
