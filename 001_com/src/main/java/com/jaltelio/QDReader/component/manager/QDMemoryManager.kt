/*
 * Runs registered cleanup callbacks when Android reports memory pressure. trimMemory maps each
 * system level to an internal level and hands it to one lazily created instance. That instance's
 * trimTriggers first removes triggers whose callbacks have been collected. It then runs every
 * trigger from the first one at or above that level. At levels 0 and 1 it also uploads memory
 * figures when the system reports low memory.
 */
package com.jaltelio.QDReader.component.manager

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import com.jaltelio.QDReader.component.util.MonitorUtil
import com.jaltelio.QDReader.core.cache.ImageCache
import com.ixlefen.component.imageloader.YWImageLoader

class QDMemoryManager {

    /**
     * Must stay sorted by ascending triggerLevel, because trimTriggers binary-searches it to find
     * where to start.
     */
    private val triggers = arrayListOf(
        Trigger(
            0x0001,
            {
                YWImageLoader.clearMemory(it)
                ImageCache.clear()
            },
            false
        )
    )

    private fun trimTriggers(application: Application, @TrimLevel level: Int) {
        // Walks backward so that removeAt does not shift entries that have not been visited yet.
        var index = triggers.size - 1
        while (index >= 0) {
            if (triggers[index].invoker == null) {
                triggers.removeAt(index)
            }
            --index
        }

        // triggers whose level is at least the requested level run; level 0 runs all of them
        val targetIndex = if (level == 0) {
            0
        } else {
            // With the single level-1 trigger, level 1 gives index 0 and runs it, while level 2 or
            // 3 gives index 1 and runs nothing.
            triggers.binarySearch { it.triggerLevel.compareTo(level) }
        }

        (targetIndex until triggers.size).forEach {
            triggers[it].invoker?.invoke(application)
        }

        if (level <= 1) {
            val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(memoryInfo)
            if (memoryInfo.lowMemory) {
                val map = HashMap<String, Any>()
                map["totalMemory"] = memoryInfo.totalMem
                map["availableMemory"] = memoryInfo.availMem
                MonitorUtil.upload("MemoryManagerLowMemory", map)
            }
        }


    }

    companion object {

        @JvmStatic
        fun trimMemory(application: Application, level: Int) {
            // Running-pressure levels map to 1, UI hidden maps to 2, and the background, moderate
            // and complete levels map to 0, which runs all triggers; any other value maps to 3.
            when (level) {
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                    getInstance().trimTriggers(application, 1)
                }
                ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                    getInstance().trimTriggers(application, 2)
                }
                ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
                ComponentCallbacks2.TRIM_MEMORY_MODERATE,
                ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                    /**
                     * 在 [Application#onTrimMemory] 回调 [TRIM_MEMORY_BACKGROUND]
                     * 或 [TRIM_MEMORY_MODERATE] 或 [TRIM_MEMORY_COMPLETE]
                     * 上述三种 level 时, 释放并非可见的 UI 组件及关闭非必要的资源即可使系统回收并收集的空间
                     */
                    getInstance().trimTriggers(application, 0)

                }
                else -> {
                    getInstance().trimTriggers(application, 3)
                }
            }

        }

        /**
         * Built on the first trimMemory call; the default lazy mode synchronizes that creation.
         */
        private val sharedInstance by lazy { QDMemoryManager() }

        private fun getInstance() = sharedInstance
    }


}
