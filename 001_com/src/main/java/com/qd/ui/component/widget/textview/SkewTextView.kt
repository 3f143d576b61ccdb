/*
 * Text view that draws its content slanted by adding a horizontal skew to the canvas before the
 * normal text drawing runs.
 */
package com.qd.ui.component.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.matrix.trace.core.AppMethodBeat

class SkewTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {
    override fun onDraw(canvas: Canvas?) {
        AppMethodBeat.i(87246)
        val matrix = Matrix()
        // This maps x to x − 0.07·y, so a point 100 px down shifts 7 px left and the text leans to
        // the right, like italics.
        matrix.setSkew(-0.07F, 0f)
        canvas?.concat(matrix)
        super.onDraw(canvas)
        AppMethodBeat.o(87246)
    }
}
