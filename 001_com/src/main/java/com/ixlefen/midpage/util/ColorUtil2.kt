package com.ixlefen.midpage.util

import android.graphics.Color

/**
 * Turns the colour strings of mid-page data ("#RRGGBB", "#AARRGGBB", also without the '#') into
 * colour ints.
 */
object ColorUtil2 {

    /**
     * An empty or unreadable string gives black, so text stays visible.
     */
    @JvmStatic
    fun parseColor(color: String?): Int {
        if (color.isNullOrBlank()) return Color.BLACK
        val value = color.trim()
        return try {
            Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (e: IllegalArgumentException) {
            Logger2.error("bad color: $color")
            Color.BLACK
        }
    }
}
