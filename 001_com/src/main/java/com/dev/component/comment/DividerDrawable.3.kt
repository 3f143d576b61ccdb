package com.dev.component.comment

import android.graphics.drawable.ColorDrawable

/**
 * Transparent drawable used as the gap between the children of a row.
 */
class DividerDrawable internal constructor(private val height: Int) : ColorDrawable() {

    /**
     * A vertical LinearLayout uses this height as the gap between children.
     */
    override fun getIntrinsicHeight(): Int {
        return height
    }
}
