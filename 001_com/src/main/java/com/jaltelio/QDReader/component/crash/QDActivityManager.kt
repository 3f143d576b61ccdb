/*
 * Exposes one process-wide ActivityWatcher: the application registers it, and callers then query
 * tracked activities, read the lifecycle log as text, or add and remove observers for the app-wide
 * events. Every query reads the watcher's activityMap or activityStack directly, so results
 * reflect the latest callbacks.
 */
package com.jaltelio.QDReader.component.crash

import android.app.Activity
import android.app.Application
import com.tencent.matrix.trace.core.AppMethodBeat

class QDActivityManager private constructor() {
    private val activityWatcher: ActivityWatcher

    init {
        AppMethodBeat.i(141522)
        activityWatcher = ActivityWatcher()
        AppMethodBeat.o(141522)
    }

    companion object {
        @JvmStatic
        var instance: QDActivityManager
            get() {
                AppMethodBeat.i(139704)
                val manager = field
                AppMethodBeat.o(139704)
                return manager
            }
            private set

        init {
            AppMethodBeat.i(141523)
            // Created when the companion is first initialized, so instance always returns this
            // same manager and watcher.
            instance = QDActivityManager()
            AppMethodBeat.o(141523)
        }
    }

    /**
     * Attaches the ActivityManager to the application layer. This means that QDActivityManager can now listen to all the activity creation, stopping and resuming events for the current application
     *
     * @param app
     */
    fun attachApplication(app: Application) {
        AppMethodBeat.i(141516)
        // Unregistering first keeps repeated calls from registering the same watcher twice, which
        // would count each lifecycle step twice.
        app.unregisterActivityLifecycleCallbacks(activityWatcher)
        app.registerActivityLifecycleCallbacks(activityWatcher)
        AppMethodBeat.o(141516)
    }

    /**
     * Get the first tracked activity whose last recorded state is resumed.
     */
    val topVisibleActivity: Activity?
        get() {
            AppMethodBeat.i(141517)
            val activitiesWeakRefs = activityWatcher.activityMap
            // activityMap comes from mutableMapOf, a LinkedHashMap, so iteration follows first
            // insertion; with two resumed activities the one tracked first wins.
            for ((activity, status) in activitiesWeakRefs) {
                if (status == 3) {
                    AppMethodBeat.o(141517)
                    return activity
                }
            }
            AppMethodBeat.o(141517)
            return null
        }

    /**
     * Get the last valid created activity.
     */
    val lastValidCreatedActivity: Activity?
        get() {
            AppMethodBeat.i(141518)
            // A later put for an existing activity does not change its position in the keys, so
            // this is the activity whose first callback came most recently among those not
            // destroyed.
            val activity = activityWatcher.activityMap.keys.lastOrNull()
            AppMethodBeat.o(141518)
            return activity
        }

    /**
     * Get activity stack info.
     */

    val activityStack: String
        get() {
            AppMethodBeat.i(141519)
            val builder = StringBuilder()
            try {
                val outputList = activityWatcher.activityStack
                for (state in outputList) {
                    // Each entry becomes one line such as "Name->onStart->null", where params
                    // print as the map's text or null; if the walk throws, the lines built so far
                    // are still returned.
                    builder.append(state.activityName).append("->").append(state.activityState)
                        .append("->").append(state.activityParams).append("\n")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val result = builder.toString()
            AppMethodBeat.o(141519)
            return result
        }

    fun addObserver(observer: ActivityObserver) {
        AppMethodBeat.i(141520)
        activityWatcher.observers.add(observer)
        AppMethodBeat.o(141520)
    }

    fun removeObserver(observer: ActivityObserver) {
        AppMethodBeat.i(141521)
        activityWatcher.observers.remove(observer)
        AppMethodBeat.o(141521)
    }
}
