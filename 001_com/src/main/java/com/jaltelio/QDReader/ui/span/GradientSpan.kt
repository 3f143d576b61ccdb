/*
 * Paints spanned text with a vertical linear gradient running from startColor at y 0 to endColor
 * at endY.
 */
package com.jaltelio.QDReader.ui.span

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import com.tencent.matrix.trace.core.AppMethodBeat

class GradientSpan(private val startColor: Int, private val endColor: Int, private val endY: Int) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        AppMethodBeat.i(31780)
        // Builds a new shader on every draw, and a null paint is skipped; REPEAT cycles the
        // colours every endY pixels.
        paint?.shader = LinearGradient(0f, 0f, 0f, endY.toFloat(), startColor, endColor, Shader.TileMode.REPEAT)
        AppMethodBeat.o(31780)
    }
}
