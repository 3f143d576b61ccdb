package com.ixlefen.midpage.util

import android.graphics.Typeface
import android.widget.TextView

/**
 * Gives count texts the app's number font (assets/fonts/IxlefenFont_Regular.ttf), loaded once;
 * if it cannot be read the text keeps its font.
 */
object FontUtil {
    private const val FONT_PATH = "fonts/IxlefenFont_Regular.ttf"
    private var typeface: Typeface? = null

    @JvmStatic
    fun applyFont(textView: TextView) {
        val font = typeface ?: try {
            Typeface.createFromAsset(textView.context.applicationContext.assets, FONT_PATH).also { typeface = it }
        } catch (e: RuntimeException) {
            Logger2.error("font not loaded: ${e.message}")
            null
        }
        font?.let { textView.typeface = it }
    }
}
