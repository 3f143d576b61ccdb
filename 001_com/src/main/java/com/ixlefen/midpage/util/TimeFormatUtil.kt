package com.ixlefen.midpage.util

import java.util.Locale

/**
 * Short form of a count for the widgets: below 10,000 as is, then in units of 10,000 (万) and of
 * 100,000,000 (亿) with one decimal, e.g. 12345 -> "1.2万", 20000 -> "2万".
 */
object TimeFormatUtil {
    @JvmStatic
    fun format(count: Long): String {
        return when {
            count < 10000L -> count.toString()
            count < 100000000L -> shorten(count / 10000.0) + "万"
            else -> shorten(count / 100000000.0) + "亿"
        }
    }

    private fun shorten(value: Double): String {
        val text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10)
        return if (text.endsWith(".0")) text.substring(0, text.length - 2) else text
    }
}
