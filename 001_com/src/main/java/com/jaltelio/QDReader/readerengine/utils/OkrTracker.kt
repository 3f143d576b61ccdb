/*
 * Reports open-book tracking events through AutoTracker. A start report is logged and tracked, and
 * it also arms a stored timestamp. An error report is only sent while that timestamp is armed, and
 * sending it disarms it. Exceptions thrown during either report are swallowed.
 */
package com.jaltelio.QDReader.readerengine.utils

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger

/**
 * OKR埋点上报工具类
 */
object OkrTracker {
    /**
     * Zero means no start is pending. It is set by reportOpenBookStart and cleared by the first
     * error report that follows.
     */
    private var openBookTimestamp: Long = 0

    /**
     * 客户端进入打开书籍页时上报埋点
     */
    fun reportOpenBookStart(timestamp: Long, did: Long) {
        try {
            openBookTimestamp = timestamp
            val pn = "OKR_openBookStart"
            Logger.d("keyEvents_$pn", "$timestamp")
            AutoTrackerItem.Builder().setPn(pn).setPdt("1200").setPdid("$timestamp").setDid("$did").buildPage()
                .let {
                    AutoTracker.track(it)
                }
        } catch (e: Exception) {}
    }

    /**
     * 打开书籍失败时上报埋点
     */
    fun reportOpenBookError(timestamp: Long, did: Long, errorCode: Int, message: String, networkStatus: String) {
        try {
            // A second error with no new start in between is dropped. The error event uses the
            // timestamp argument, not the stored one.
            if (openBookTimestamp > 0) {
                openBookTimestamp = 0
                val pn = "OKR_OpenBookError"
                Logger.d("keyEvents_$pn", "$timestamp")
                AutoTrackerItem.Builder().setPn(pn).setPdt("1200").setPdid("$timestamp").setDid("$did")
                    .setEx1(networkStatus).setEx2("$errorCode").setEx3(message).buildPage()
                    .let {
                        AutoTracker.track(it)
                    }
            }
        } catch (e: Exception) {}
    }
}
