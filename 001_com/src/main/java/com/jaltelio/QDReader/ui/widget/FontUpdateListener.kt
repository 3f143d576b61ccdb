/*
 * Maps an animator's float value to alpha and to a tilt of -12 times (1 - value) about the
 * bottom-left corner. At 0 the view is hidden and turned 12 degrees counter-clockwise.
 */
package com.jaltelio.QDReader.ui.widget

import android.animation.ValueAnimator
import android.view.View
import com.tencent.matrix.trace.core.AppMethodBeat

internal class FontUpdateListener constructor(private val fontView: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(29993)
        val alpha = animation.getAnimatedValue() as Float
        fontView.setAlpha(alpha)
        fontView.setRotation(-12 * (1 - alpha))
        fontView.setPivotX(0f)
        fontView.setPivotY(fontView.getHeight().toFloat())
        AppMethodBeat.o(29993)
    }
}
