/*
 * Animates a count label from a base value. On each animation frame it adds the scaled delta to
 * baseValue and stores the result in the shared Ref. It then formats the result and left-pads it
 * to a fixed width.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.ValueAnimator
import android.widget.TextView
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.OutCircleIndexInfo
import com.tencent.matrix.trace.core.AppMethodBeat
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class CountAnimatorListener(
    private val animator: ValueAnimator,
    private val countRef: Ref.LongRef,
    private val baseValue: Long,
    private val delta: Int,
    private val decimalFormat: DecimalFormat,
    private val numberFormat: NumberFormat,
    private val width: Int,
    private val activity: QDBookDetailActivity,
    info: OutCircleIndexInfo
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(34109)
        try {
            // Reads the captured animator, not the callback argument; e.g. base 1000, delta 500,
            // fraction 0.4 gives 1000 + 200 = 1200.
            countRef.element =
                baseValue + (delta * (animator.animatedValue as Float)).roundToInt()
            // Padding with spaces to width keeps the label's character count steady as the number
            // grows.
            val s = decimalFormat.format(numberFormat.parse(countRef.element.toString()))
                .padStart(width, ' ')
            activity.findViewById<TextView>(
                ViewIds.lvCount
            ).text = s
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(34109)
    }

}
