/*
 * Stamps start times into LaunchTimeTracker as certain activities are created, and reports each
 * created page as a realtime beacon event. onActivityCreated runs in two independent steps: it
 * first matches the activity type to pick which timestamp to set, then sends an "event_foreground"
 * event with the page's simple class name and status "onCreate". onActivityResumed sends a fixed
 * page track, and only for KeepActiveActivity. The remaining callbacks do nothing.
 * LaunchTimeTracker.init registers one instance on the Application.
 */
package com.jaltelio.QDReader.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.ui.activity.MainGroupActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import com.jaltelio.QDReader.ui.activity.SplashActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.nywbeacon.event.open.BeaconEvent
import com.tencent.nywbeacon.event.open.BeaconReport
import com.tencent.nywbeacon.event.open.EventType
import com.ixlefen.push.activity.KeepActiveActivity
import java.util.HashMap

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
        // 采集页面创建时间
        AppMethodBeat.i(27431)
        // Only these four activity types set a timestamp. MainGroupActivity's creation time is
        // stored as the splash end, which recordColdOrHotLaunch subtracts to leave splash time out
        // of the launch time.
        if (activity != null) {
            when (activity) {
                is SplashActivity -> {
                    LaunchTimeTracker.setSplashStartTime(System.currentTimeMillis())
                }
                is MainGroupActivity -> {
                    LaunchTimeTracker.setSplashEndTime(System.currentTimeMillis())
                }
                is QDBookDetailActivity -> {
                    LaunchTimeTracker.setBookDetailStartTime(System.currentTimeMillis())
                }
                is QDReaderActivity -> {
                    LaunchTimeTracker.setBookReaderStartTime(System.currentTimeMillis())
                }
            }
        }
        if (activity != null) {
            // The beacon report is wrapped so that any exception from building or sending it is
            // swallowed and never escapes into the activity's creation.
            try {
                val maps = HashMap<String, String>()
                // The keys match those ForegroundTracker sends. Only "status" differs between the
                // two, so the receiver can tell a page creation from a switch to the foreground.
                maps["pName"] = activity.javaClass.simpleName
                maps["status"] = "onCreate"
                Logger.d("push_tracker", "页面创建时的上报" + activity.javaClass.getSimpleName())
                BeaconReport.getInstance()
                        .report(BeaconEvent.builder().withCode("event_foreground").withParams(maps).withType(EventType.REALTIME).withIsSucceed(true).build())
            } catch (e: Exception) {
            }
        }
        AppMethodBeat.o(27431)
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        AppMethodBeat.i(27384)
        // The page name is the fixed string "KeepActiveActivity", not the runtime class name.
        if (activity != null && activity is KeepActiveActivity) {
            AutoTracker.track(AutoTrackerItem.Builder().setPn("KeepActiveActivity").buildPage())
        }
        AppMethodBeat.o(27384)
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }
}
