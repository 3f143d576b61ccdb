/*
 * Contract for turning a child view's fractional position and offset into X and Y translations and
 * an offset ratio.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.asviewpager

import android.view.View

interface ViewOffsetCalculator {
    fun computeTranslationX(view: View, position: Float, offset: Float): Float

    fun computeTranslationY(view: View, position: Float, offset: Float): Float

    fun computeOffsetRatio(position: Float): Float
}
