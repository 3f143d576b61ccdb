/*
 * Interface with onStart and onStop callbacks for lifecycle notifications.
 */
package com.jaltelio.QDReader.util

/**
 * desc:生命周期的回调接口
 */
interface LifecycleCallback {
    fun onStart()

    fun onStop()
}
