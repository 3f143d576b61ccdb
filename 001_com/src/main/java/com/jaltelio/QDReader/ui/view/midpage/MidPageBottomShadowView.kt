/*
 * Fills the whole view with a vertical fade of one theme color, from fully transparent at the top
 * to 48% opacity at the bottom. The gradient is built in onDraw and kept together with the height
 * it was built for. It is rebuilt only when the view's height changes.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 底部阴影
 */
class MidPageBottomShadowView : View {
    /**
     * 渐变
     */
    private var shadowGradient: LinearGradient? = null
    /**
     * 上次高度
     */
    private var lastHeight = 0

    /**
     * 画笔
     */
    private lateinit var paint: Paint

    /**
     * 底部阴影
     */
    constructor(context: Context) : super(context)

    /**
     * 底部阴影
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 底部阴影
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 底部阴影
     */
    init {
        // The init block runs for every constructor, so the paint exists before the first draw.
        AppMethodBeat.i(28665)
        paint = Paint()
        AppMethodBeat.o(28665)
    }

    /**
     * 画
     */
    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(28655)
        super.onDraw(canvas)
        val width = width
        val height = height
        // The gradient is skipped while the height is 0. A zero-height rect draws nothing anyway.
        if ((shadowGradient == null || lastHeight != height) && height > 0) {
            lastHeight = height
            // The stops (0, 0.15, 1) carry alpha (0, 0.16, 0.48). With height 200, alpha reaches
            // 0.16 at y = 30 and then rises to 0.48 at y = 200.
            shadowGradient = LinearGradient(
                    0f, 0f, 0f, height.toFloat(),
                    intArrayOf(
                            ColorHelper.withAlphaFraction(resources.getColor(R.color.az), 0f),
                            ColorHelper.withAlphaFraction(resources.getColor(R.color.az), 0.16f),
                            ColorHelper.withAlphaFraction(resources.getColor(R.color.az), 0.48f)
                    ), floatArrayOf(0f, 0.15f, 1f),
                    Shader.TileMode.CLAMP
            )
            paint!!.shader = shadowGradient
            //阴影
        }
        // The rect spans the full view, so the shadow fills all of its bounds.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint!!)
        AppMethodBeat.o(28655)
    }
}
