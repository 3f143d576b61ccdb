/*
 * Shakes a tag view from an Int animator value, rotating it over values 0 to 800 and leaving the
 * rotation alone beyond that.
 */
package com.jaltelio.QDReader.util

import android.animation.ValueAnimator
import com.qd.ui.component.widget.QDUITagView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class TagRotationListener(private val tagView: QDUITagView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(27429)
        // Rotation in degrees moves linearly through 0→0, 120→2, 400→−6, 600→4 and 800→0. Shared
        // endpoints take the first branch, and the cast requires an ofInt animator.
        when (val value = animation.animatedValue as Int) {
            in 0..120 -> tagView.rotation = (2f * value / 120f)
            in 120..400 -> tagView.rotation = (2f - 8f * (value - 120) / 280f)
            in 400..600 -> tagView.rotation = (-6f + 10f * (value - 400) / 200f)
            in 600..800 -> tagView.rotation = (4f - 4f * (value - 600) / 200f)
            else -> {
            }
        }
        AppMethodBeat.o(27429)
    }
}
