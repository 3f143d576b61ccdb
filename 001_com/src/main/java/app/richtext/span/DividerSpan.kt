/*
 * Draws a horizontal divider image as a replacement span, which takes the place of its text.
 * getSize reserves a line whose width and height come from computeBounds. draw then shifts the
 * canvas to that line's vertical middle, and drawDivider paints the bitmap centred in the bounds
 * width. Every method is wrapped in paired AppMethodBeat enter and exit calls.
 */
package app.richtext.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ReplacementSpan

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap

import app.richtext.R

import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.universalrichtext.util.dp

class DividerSpan(val context: Context) : ReplacementSpan() {
    private var horizontalPadding = 0
    private var margin = 16.dp
    private var dividerWidth = 176.dp

    private fun drawDivider(canvas: Canvas) {
        AppMethodBeat.i(128341)
        // dx centres the divider in the bounds width; e.g. a 1080 px screen at density 3 gives a
        // width of 1080 - 2*48 = 984, so dx = 492 - 264 = 228.
        val dx = computeBounds().width() * 0.5f - dividerWidth * 0.5f

        AppCompatResources.getDrawable(context, R.drawable.vector_separator)?.let {
            canvas.drawBitmap(
                it.toBitmap(),
                dx,
                0f,
                null
            )
        }
        AppMethodBeat.o(128341)
    }

    private fun computeBounds(): Rect {
        AppMethodBeat.i(128335)
        // The bounds span the screen width minus the margin on both sides, because
        // horizontalPadding stays 0. They are 4 dp tall and start at y 0.
        val drawableWidth = context.resources.displayMetrics.widthPixels - horizontalPadding * 2 - margin * 2
        val drawableHeight = 4.dp

        val result = Rect(
            margin,
            0,
            margin + drawableWidth,
            drawableHeight
        )
        AppMethodBeat.o(128335)
        return result
    }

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
        AppMethodBeat.i(128340)
        val bounds = computeBounds()

        canvas.save()
        // Moves to the line's vertical middle, less half the bounds height; with top 0, bottom 40
        // and an 8 px height, the shift is 40 - 20 - 4 = 16.
        canvas.translate(x, (bottom - (bottom - top) / 2 - bounds.bottom / 2).toFloat())

        drawDivider(canvas)

        canvas.restore()
        AppMethodBeat.o(128340)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        AppMethodBeat.i(128338)
        val imageBounds = computeBounds()

        if (fm != null) {
            // The span claims a line that rises 4 dp above the baseline and has nothing below it.
            fm.ascent = -imageBounds.bottom
            fm.descent = 0

            fm.top = fm.ascent
            fm.bottom = 0
        }
        AppMethodBeat.o(128338)
        // The width reported is margin plus the bounds width, so it is measured from the left
        // edge, not from the margin.
        return imageBounds.right
    }
}
