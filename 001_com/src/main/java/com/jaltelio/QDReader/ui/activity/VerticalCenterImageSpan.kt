/*
 * Overrides only draw: it moves the canvas to a computed offset and draws the span's drawable
 * there, leaving measuring to CenteredImageSpan.
 */
package com.jaltelio.QDReader.ui.activity

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.jaltelio.QDReader.ui.span.CenteredImageSpan
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils

/**
 * 这个span用于提供图文绘制，通过调整绘制图文的坐标，使图片相对文字垂直居中
 *
 * 这个也是用于title的图文绘制
 */
class VerticalCenterImageSpan(imageSpanRes: Drawable, drawable: Drawable?) :
    CenteredImageSpan(drawable) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        AppMethodBeat.i(32732)
        val draw = getDrawable()
        val fm = paint.fontMetricsInt
        // The text middle is the average of y+descent and y+ascent; minus half the drawable height
        // (bounds.bottom, top 0), plus 2dp. Example: y 100, ascent -40, descent 10 and height 48
        // give 61 plus 2dp.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - draw.bounds.bottom / 2 + DensityUtils.dpToPx(2)
        // save and restore keep the translation from shifting later drawing on the canvas.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        draw.draw(canvas)
        canvas.restore()
        AppMethodBeat.o(32732)
    }
}
