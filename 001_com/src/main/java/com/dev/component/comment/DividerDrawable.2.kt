package com.dev.component.comment

import android.graphics.drawable.ColorDrawable

/** Transparent divider that only contributes its height as spacing between replies. */
class DividerDrawable(private val height: Int): ColorDrawable() {
    /**
     * LinearLayout takes the vertical divider gap from this value, whereas a plain ColorDrawable
     * reports -1.
     */
    override fun getIntrinsicHeight(): Int {
        return height
    }
}
