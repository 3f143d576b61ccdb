package com.dev.component.comment

import android.graphics.drawable.ColorDrawable

/**
 * Transparent divider whose intrinsic width sets the gap between children.
 */
class DividerDrawable(private val intrinsicWidthPx: Int) : ColorDrawable() {
    private val height: Int = intrinsicWidthPx

    /**
     * A horizontal LinearLayout uses this width as the divider width.
     */
    override fun getIntrinsicWidth(): Int {
        return intrinsicWidthPx
    }

    /**
     * A vertical LinearLayout uses this height as the gap between children.
     */
    override fun getIntrinsicHeight(): Int {
        return height
    }
}
