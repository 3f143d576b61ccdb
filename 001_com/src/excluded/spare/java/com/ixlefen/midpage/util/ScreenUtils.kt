/*
 * Reads the pixel width or height of the default display through the window manager service. Both
 * methods do the same lookup and differ only in which field of the filled DisplayMetrics they
 * return.
 */
package com.ixlefen.midpage.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {
    /**
     * 获取屏幕宽度
     * @param context
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        try {
            val lDisplayMetrics = DisplayMetrics()
            val lWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            lWindowManager.defaultDisplay.getMetrics(lDisplayMetrics)
            return lDisplayMetrics.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This line is reached only after an exception, so callers get 0 rather than an error and
        // should treat 0 as unknown.
        return 0
    }

    /**
     * 获取屏幕高度
     * @param context
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        try {
            val lDisplayMetrics = DisplayMetrics()
            val lWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            lWindowManager.defaultDisplay.getMetrics(lDisplayMetrics)
            return lDisplayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
