/*
 * Paints a one-colour speech-bubble background behind text. One row gives a single rounded box.
 * Several rows give a wide box for the upper rows, a narrower box for the last row sized from its
 * text width, and a curved fillet where the two meet. setAlpha and setColorFilter change the paint
 * that draw uses and request a redraw.
 */
package com.ixlefen.ywimagesticker

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils

class BubbleDrawable(color: Int, private var tabInset: Int, private var rowHeight: Int, private var rowCount: Int) : Drawable() {
    private var paint: Paint

    init {
        AppMethodBeat.i(107714)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = color
        AppMethodBeat.o(107714)
    }

    override fun draw(canvas: Canvas) {
        AppMethodBeat.i(107690)
        // A zero right edge leaves nothing to fill, so it returns early and still closes the trace
        // pair.
        if (bounds.right == 0) {
            AppMethodBeat.o(107690)
            return
        }
        val inset: Float = DensityUtils.dpToPxFloat(5f)
        val radius: Float = DensityUtils.dpToPxFloat(8f)
        val path = Path()
        if (rowCount == 1) {
            path.addRoundRect(RectF(inset, inset, bounds.right - inset, (bounds.bottom - DensityUtils.dpToPx(5)).toFloat()),
                    radius, radius, Path.Direction.CW)
        } else {
            for (index in 0 until rowCount) {
                // With bounds.bottom 200, rowHeight 50 and a 10px inset, the wide box ends at 140,
                // which leaves the last row below it.
                val bottom = bounds.bottom - rowHeight - inset
                if (index != rowCount - 1) {
                    path.addRoundRect(RectF(inset, inset, bounds.right - inset, bottom), radius, radius, Path.Direction.CW)
                } else {
                    // The narrow box ends 12dp plus the inset past the last row's text width, so a
                    // 60px row gives right = 60 + 12dp + inset.
                    val right = DensityUtils.dpToPxFloat(12f) + tabInset + inset
                    path.addRoundRect(RectF(inset, (rowHeight * index).toFloat(), right,
                            (bounds.bottom - DensityUtils.dpToPx(5)).toFloat()), radius, radius, Path.Direction.CW)
                    // Curved corner joining the last line's box to the wider box above it
                    if (DensityUtils.dpToPx(10) + right < bounds.right - inset) {
                        // The fillet is added only when more than 10dp of the wide box lie to its
                        // right. It drops 10dp from the corner and curves back out 10dp along the
                        // wide box's bottom.
                        val tailPath = Path()
                        tailPath.moveTo(right, bottom)
                        tailPath.lineTo(right, DensityUtils.dpToPx(10) + bottom)
                        tailPath.quadTo(right, bottom, DensityUtils.dpToPx(10) + right, bottom)
                        tailPath.close()
                        path.addPath(tailPath)
                    }
                }
            }
        }
        canvas.drawPath(path, paint)
        AppMethodBeat.o(107690)
    }

    override fun setAlpha(alpha: Int) {
        AppMethodBeat.i(107692)
        paint.alpha = alpha
        invalidateSelf()
        AppMethodBeat.o(107692)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        AppMethodBeat.i(107695)
        paint.colorFilter = colorFilter
        invalidateSelf()
        AppMethodBeat.o(107695)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
