/*
 * Uses reflection to fetch the current ActivityThread and set its mHiddenApiWarningShown flag to
 * true. Any Exception thrown during the lookups or the write is caught and its stack trace
 * printed, so callers do not have to handle reflection failures.
 */
package com.jaltelio.QDReader.util

import android.annotation.SuppressLint

object HiddenApiBypass {
    /**
     * 通过反射将 ActivityThread 的 mHiddenApiWarningShown 置为 true，使系统不再弹出隐藏 API 警告
     */
    @JvmStatic
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun disableHiddenApiWarning() {
        try {
            val declaredConstructor = Class.forName("android.content.pm.PackageParser\$Package")
                .getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            // The receiver passed to invoke is null because currentActivityThread is called
            // statically; the object it returns is the instance whose field is written below.
            val activityThread: Any = declaredMethod.invoke(null)
            val declaredField = cls.getDeclaredField("mHiddenApiWarningShown")
            declaredField.isAccessible = true
            declaredField.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
