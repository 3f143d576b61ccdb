/*
 * Clickable text span that switches its text and background colours between a normal pair and a
 * selected pair in updateDrawState. Subclasses supply the click behaviour through onSpanClick.
 */
package com.qd.ui.component.widget.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker

/**
 * 替代ClickableSpan, 可自定义背景色和文字颜色
 */
abstract class ClickableColorSpan(
    @ColorInt private val normalTextColor: Int,
    @ColorInt private val selectedTextColor: Int,
    @ColorInt private val normalBgColor: Int,
    @ColorInt private val selectedBgColor: Int
) : ClickableSpan() {
    private var underlined: Boolean = false
    /**
     * Starts false, so the normal text and background colours are drawn until it changes.
     */
    private var selected: Boolean = false

    abstract fun onSpanClick(widget: View)

    override fun onClick(widget: View) {
        // The subclass handler runs only while the widget is attached to a window, but the click
        // is passed to the tracker either way.
        if (ViewCompat.isAttachedToWindow(widget)) {
            onSpanClick(widget)
        }
        AppClickTracker.trackView(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (selected) {
            selectedTextColor
        } else {
            normalTextColor
        }
        ds.bgColor = if (selected) {
            selectedBgColor
        } else {
            normalBgColor
        }
        ds.isUnderlineText = underlined
    }
}
