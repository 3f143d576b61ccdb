/*
 * Loads per-activity crash-log settings from the asset crashtracker/tracker.cfg into
 * activityConfigs, keyed by activityId, which ActivityWatcher looks up by an activity's simple
 * class name on each start. Any failure while reading or parsing is caught and printed, and
 * entries added before it stay.
 */
package com.jaltelio.QDReader.component.crash

import com.jaltelio.QDReader.autotracker.utils.AutoTrackerUtil
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.FileUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap

object QDCrashConfig {
    val activityConfigs = ConcurrentHashMap<String, ActivityConfig>()

    fun initConfig(){
        AppMethodBeat.i(134842)
        try {
            val confData = FileUtil.readAsset(ApplicationContext.getInstance(),
                "crashtracker/tracker.cfg")
            // All line breaks and spaces are removed, including spaces inside JSON string values,
            // before parsing.
            var confJson = String(confData,
                Charset.forName("utf-8")).replace("\r\n", "")
                //去掉空格
                .replace("\n", "").replace(" ", "")
            confJson = confJson.trim({ it <= ' ' })

            // Returns with no change when the text does not parse or has no configs object.
            val json = AutoTrackerUtil.parseJsonObject(confJson)
                ?: run {
                    AppMethodBeat.o(134842)
                    return
                }

            val configs = json.getAsJsonObject("configs") ?: run {
                AppMethodBeat.o(134842)
                return
            }

            val activityConfig = configs.getAsJsonArray("activity")
            activityConfig.forEach {
                val config = AutoTrackerUtil.fromJsonClass(it.asJsonObject, ActivityConfig::class.java)
                if(config!=null){
                    // A later entry with the same activityId replaces an earlier one.
                    activityConfigs[config.activityId] = config
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(134842)
    }
}
