/*
 * Paints a vertical shadow that fades from the top edge of the view downward across its full size.
 * The gradient is built from one theme color at fading alpha levels, and it is cached with the
 * height it was made for, so a new shader is made only when the height changes.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

class MidPageTopShadowView @JvmOverloads constructor(
    context : Context,
    attrs: AttributeSet?  = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The paint is reused for every draw and carries the current gradient shader.
     */
    private var paint = Paint()
    private var gradient : LinearGradient? = null
    /**
     * Height the cached gradient was built for; it starts at 0, so the first draw with a positive
     * height builds it.
     */
    private var lastHeight = 0

    override fun onDraw(canvas : Canvas) {
        AppMethodBeat.i(28724)
        super.onDraw(canvas)
        // The gradient needs a real height, which is 0 before layout, so it is created on the
        // first draw with a positive height and built again whenever the height changes.
        if (height > 0 && lastHeight != height) {
            lastHeight = height
            val color = ContextCompat.getColor(context, R.color.az)
            // Alpha goes from 0.4 at the top to 0.12 at three quarters of the height and reaches 0
            // at the bottom; CLAMP holds the end colors outside that range.
            gradient = LinearGradient(
                0f,
                0f,
                0f,
                height.toFloat(),
                intArrayOf(
                    ColorHelper.withAlphaFraction(color, 0.4f),
                    ColorHelper.withAlphaFraction(color, 0.12f),
                    ColorHelper.withAlphaFraction(color, 0.0f)),
                floatArrayOf(0f, 0.75f, 1f),
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient
        }
        // Before any gradient exists the paint has no shader, so this fills with the paint's
        // default color.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        AppMethodBeat.o(28724)
    }
}
