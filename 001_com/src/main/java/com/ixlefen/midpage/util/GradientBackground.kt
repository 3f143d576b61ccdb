package com.ixlefen.midpage.util

import android.graphics.drawable.GradientDrawable

/**
 * A shape background filled with one colour or a left-to-right gradient, with rounded corners
 * through setCornerRadius.
 */
class GradientBackground : GradientDrawable() {

    init {
        orientation = Orientation.LEFT_RIGHT
    }

    /**
     * One colour fills the shape; two or more make a gradient.
     */
    fun setGradientColors(colors: IntArray) {
        if (colors.size == 1) {
            setColor(colors[0])
        } else {
            setColors(colors)
        }
    }
}
