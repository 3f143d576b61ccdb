/*
 * Holds a literal color int, which unpackColor returns unchanged.
 */
package com.qd.ui.component.advance.experiment

import androidx.annotation.ColorInt

data class ColorValue private constructor(
    @ColorInt
    val color: Int
) : ColorSpec()
