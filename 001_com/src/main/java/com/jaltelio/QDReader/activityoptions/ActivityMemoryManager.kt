/*
 * Closes surplus instances of registered activity classes. add records a class with a page limit,
 * and manageActivity hooks the application's lifecycle callbacks: each created instance of a
 * registered class is appended to its list, and each destroyed one is removed. When the count of
 * non-finishing instances passes the limit, the oldest one is finished. Registrations are keyed by
 * simple class name, and every callback looks the name up again, so add can be called before or
 * after manageActivity.
 */
package com.jaltelio.QDReader.activityoptions

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/**
 * 控制页面打开的数量
 */
object ActivityMemoryManager {
    /**
     * 保存一些可停留在|栈空间|中的页面
     */
    private val data = HashMap<String, ActivityConfig>()

    data class ActivityConfig(
        /**
         * 页面数据
         */
        val list: LinkedList<Activity>,
        /**
         * 页面允许打开的数量,  默认允许3个
         */
        val maxPages: Int)

    @JvmStatic
    fun <T : Activity> add(clazz: Class<T>) {
        add(clazz, 3)
    }

    @JvmStatic
    fun <T : Activity> add(clazz: Class<T>, maxPages: Int) {
        // Only the first registration of a name counts. A later call with a different maxPages
        // leaves the existing limit and list unchanged.
        if (!data.containsKey(clazz.simpleName)) {
            val list = LinkedList<Activity>()
            val config = ActivityConfig(list, maxPages)
            data[clazz.simpleName] = config
        }
    }

    private fun isSupportActivity(activity: Activity): Boolean {
        data.entries.forEach { (key, _) ->
            if (activity::class.java.simpleName == key) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun manageActivity(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity?) {

            }

            override fun onActivityResumed(activity: Activity?) {

            }

            override fun onActivityStarted(activity: Activity?) {

            }

            override fun onActivityDestroyed(activity: Activity?) {
                activity?.run {
                    if (!isSupportActivity(this)) {
                        // Inside the inline run block, this return exits onActivityDestroyed
                        // itself, so unregistered activities are ignored.
                        return
                    }
                    val config = data[this::class.java.simpleName]
                    if (config != null && config.list.contains(this)) {
                        config.list.remove(this)
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

            }

            override fun onActivityStopped(activity: Activity?) {

            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                activity?.run {
                    try {
                        if (!isSupportActivity(this)) {
                            return
                        }
                        val config = data[this::class.java.simpleName]
                        if (config != null) {
                            config.list.add(this)
                            // 超出允许数量时关闭最早打开的页面
                            if (config.list.count { !it.isFinishing } > config.maxPages) {
                                val first = config.list.firstOrNull { !it.isFinishing }
                                if (first?.isDestroyed == false) {
                                    first.finish()
                                }
                            }
                        }


                    } catch (ignored: Exception) {

                    }
                }
            }

        })
    }
}
