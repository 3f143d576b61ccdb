/*
 * Wraps a color resource id; unpackColor resolves it through ContextCompat.
 */
package com.qd.ui.component.advance.experiment

import androidx.annotation.ColorRes

data class ColorResource(
    @ColorRes
    val colorResourceId: Int
) : ColorSpec()
