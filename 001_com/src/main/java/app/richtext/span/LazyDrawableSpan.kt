/*
 * Draws an ImageSpan drawable while keeping only a weak reference to it, and fetches it again
 * through the inherited drawable getter once that reference is cleared. Both draw and getSize go
 * through resolveDrawable, so either one may be the first to fill the cache. getSize sets the
 * line's font metrics to fit the drawable. draw places the drawable with its bottom on the text's
 * descent line or, for ALIGN_CENTER, centres it on the middle of the text.
 */
package app.richtext.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

import java.lang.ref.WeakReference

/**
 * An [ImageSpan] that has a notion of lazy retrieval of a [Drawable] object, i.e doesn't hold
 * a strong reference to the cached [drawable] directly from the super class.
 *
 * If [drawableRef] has not been initialized or is GCed then [getDrawable] is to be called.
 *
 */
open class LazyDrawableSpan(
    drawable: Drawable,
    verticalAlignment: Int = ALIGN_BOTTOM
) : ImageSpan(drawable, verticalAlignment) {

    private var drawableRef: WeakReference<Drawable>? = null

    private val resolveDrawable: Drawable?
        get() {
            // A cleared or never-set reference reads as null, which triggers a new fetch and a new
            // weak reference.
            var drawable = drawableRef?.get()
            if (drawable == null) {
                drawable = this.drawable
                drawableRef = WeakReference(drawable)
            }
            return drawable
        }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        resolveDrawable?.let { drawable ->
            if (verticalAlignment != ALIGN_CENTER) {
                canvas.save()
                // Puts the drawable's bottom edge at baseline plus descent; this path serves every
                // alignment other than ALIGN_CENTER.
                canvas.translate(x, (y + paint.fontMetricsInt.descent  - (drawable.bounds.bottom)).toFloat())
                drawable.draw(canvas)
                canvas.restore()
            } else {
                // draw center of image centrally aligned with text center
                canvas.save()
                val fontMetrics = paint.fontMetrics
                val halfTextCenterDy = (fontMetrics.ascent + fontMetrics.descent) / 2f
                val halfDrawableDy = drawable.bounds.height() / 2f
                // (ascent + descent) / 2 is the middle of the text relative to the baseline; with
                // ascent -30, descent 10 and a 40 px drawable, the shift is y - 10 - 20, so the
                // drawable spans y - 30 to y + 10.
                canvas.translate(x, y + halfTextCenterDy - halfDrawableDy)
                drawable.draw(canvas)
                canvas.restore()
            }
        }

    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?,
    ): Int {
        return resolveDrawable?.let { drawableR ->
            var drawable: Drawable = drawableR

            val rect: Rect = drawable.bounds

            if (fmi != null) {
                val fmPaint: Paint.FontMetricsInt = paint.fontMetricsInt

                val fontHeight = fmPaint.descent - fmPaint.ascent

                val drHeight = rect.bottom - rect.top

                // Only a centre-aligned drawable taller than the font splits its extra height
                // evenly above and below; e.g. ascent -30, descent 10 and a 60 px drawable give
                // dya 10, so ascent becomes -40 and descent 20.
                if (drHeight > fontHeight && verticalAlignment == ALIGN_CENTER) {
                    // center align
                    val fmAscent: Int = fmPaint.ascent
                    val dya: Int = (drHeight - fontHeight) / 2
                    fmi.ascent = fmAscent - dya
                    fmi.top = fmPaint.ascent - dya

                    val fmDescent: Int = fmPaint.descent
                    fmi.bottom = fmDescent + dya
                    fmi.descent = fmDescent + dya
                } else {
                    // Every other case makes the line exactly the drawable's height above the
                    // baseline, with nothing below it.
                    fmi.ascent = -rect.bottom
                    fmi.descent = 0

                    fmi.top = fmi.ascent
                    fmi.bottom = 0
                }
            }

            // The span is as wide as the drawable's right edge; with no drawable it takes no
            // width.
            rect.right
        } ?: 0
    }
}
