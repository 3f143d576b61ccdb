/*
 * Clips a View to a rounded rectangle with a fixed corner radius. It installs an outline provider
 * and turns on outline clipping.
 */
package com.qd.ui.component.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角遮罩辅助类，用于为任意View应用圆角效果
 */
class RoundedOutlineHelper(
    private val view: View,
    val cornerRadius: Int
) {

    /**
     * 应用圆角矩形遮罩
     */
    fun applyRoundedOutline() {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads the view's current width and height each time the outline is requested.
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
            }
        }
        view.clipToOutline = true
    }

}
