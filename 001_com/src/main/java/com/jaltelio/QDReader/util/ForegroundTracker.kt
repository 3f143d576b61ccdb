/*
 * Reports app-level foreground and background events through the two callbacks it receives as an
 * ActivityObserver registered with QDActivityManager by LaunchTimeTracker.init. onCreate sends a
 * "switchToForeground" beacon event for the last valid created activity, then a "DAU_switchfront"
 * event. onDestroy sends only "DAU_switchback".
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.component.crash.ActivityObserver
import com.jaltelio.QDReader.component.crash.QDActivityManager
import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.nywbeacon.event.open.BeaconEvent
import com.tencent.nywbeacon.event.open.BeaconReport
import com.tencent.nywbeacon.event.open.EventType
import java.util.HashMap

class ForegroundTracker : ActivityObserver() {
    override fun onCreate() {
        // 应用程序切入前台统计DAU
        AppMethodBeat.i(27115)
        try {
            // When no valid activity is recorded, the beacon event is skipped, but the DAU event
            // below is still sent.
            val direttivity = QDActivityManager.instance.lastValidCreatedActivity
            if (direttivity != null) {
                val maps = HashMap<String, String>()
                maps["pName"] = direttivity.javaClass.simpleName
                maps["status"] = "switchToForeground"
                Logger.d("push_tracker", "切到前台的上报:" + direttivity.javaClass.getSimpleName())
                BeaconReport.getInstance()
                        .report(BeaconEvent.builder().withCode("event_foreground").withParams(maps).withType(EventType.REALTIME).withIsSucceed(true).build())
            }
        } catch (e: Exception) {
        }
        // This call sits outside the try, so the DAU event is sent even if the beacon report
        // throws.
        DAUUtil.reportEvent("DAU_switchfront")
        AppMethodBeat.o(27115)
    }

    override fun onDestroy() {
        AppMethodBeat.i(27119)
        DAUUtil.reportEvent("DAU_switchback")
        AppMethodBeat.o(27119)
    }
}
