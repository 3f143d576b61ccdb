/*
 * Runs the text-switch loop for a tag view from an Int animator value in a 4000 ms cycle. From 0
 * to 800 the tag shakes while the first text fades and shrinks out and the second text fades and
 * grows in. From 1800 to 2600 the same happens with the texts reversed. Outside those windows
 * nothing is set, so the view keeps its last state.
 */
package com.jaltelio.QDReader.util

import android.animation.ValueAnimator
import android.widget.TextView
import com.qd.ui.component.widget.QDUITagView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class TagTextSwitchListener(private val tagView: QDUITagView,
                                     private val textView: TextView,
                                     private val text1: String,
                                     private val text2: String) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(27296)
        val value = animation.animatedValue as Int
        // Values 801 to 1799 and above 2600 match neither window. At 800 the rotation is back to
        // 0, so the tag rests upright.
        if (value in 0..800) {
            // 摇摆
            when (value) {
                in 0..120 -> tagView.rotation = (2f * value / 120f)
                in 120..400 -> tagView.rotation = (2f - 8f * (value - 120) / 280f)
                in 400..600 -> tagView.rotation = (-6f + 10f * (value - 400) / 200f)
                in 600..800 -> tagView.rotation = (4f - 4f * (value - 600) / 200f)
                else -> {
                }
            }
            // 文字切换
            when (value) {
                in 0..200 -> {
                    // At value 100, progress is 0.5, giving alpha 0.5 and scale 0.9. At 200 the
                    // first text is invisible at 0.8 scale.
                    val progress = value / 200f
                    textView.text = text1
                    textView.alpha = 1 - progress
                    textView.scaleX = 1 - 0.2f * progress
                    textView.scaleY = 1 - 0.2f * progress
                }
                in 120..320 -> {
                    // Branches are tried in order, so this one takes over once the value passes
                    // 200. It ends at 320 with full alpha and scale 1.
                    val progress = (value - 120) / 200f
                    textView.text = text2
                    textView.alpha = progress
                    textView.scaleX = 0.8f + 0.2f * progress
                    textView.scaleY = 0.8f + 0.2f * progress
                }
                else -> {
                }
            }
        } else if (value in 1800..2600) {
            // The same shake as the first window, shifted by 1800.
            when (value) {
                in 1800..1920 -> tagView.rotation = (2f * (value - 1800) / 120f)
                in 1920..2200 -> tagView.rotation = (2f - 8f * (value - 1920) / 280f)
                in 2200..2400 -> tagView.rotation = (-6f + 10f * (value - 2200) / 200f)
                in 2400..2600 -> tagView.rotation = (4f - 4f * (value - 2400) / 200f)
                else -> {
                }
            }
            when (value) {
                in 1800..2000 -> {
                    // Mirror of the first window: the second text fades out by 2000, and the first
                    // text fades back in, complete at 2120.
                    val progress = (value - 1800) / 200f
                    textView.text = text2
                    textView.alpha = 1 - progress
                    textView.scaleX = 1 - 0.2f * progress
                    textView.scaleY = 1 - 0.2f * progress
                }
                in 1920..2120 -> {
                    val progress = (value - 1920) / 200f
                    textView.text = text1
                    textView.alpha = progress
                    textView.scaleX = 0.8f + 0.2f * progress
                    textView.scaleY = 0.8f + 0.2f * progress
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(27296)
    }
}
