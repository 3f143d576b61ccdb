/*
 * Colours a role card from a palette built from the first frame of a GIF cover once generation
 * completes.
 */
package com.jaltelio.QDReader.ui.activity

import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class GifPaletteListener(private val callback: CoverPaletteCallback) :
    Palette.PaletteAsyncListener {

    override fun onGenerated(palette: Palette?) {
        AppMethodBeat.i(35130)
        if (palette != null) {
            // Uses the dark muted swatch, or the activity's R.color.ti when none is found, then
            // runs it through ensureMinSaturation.
            val darkBackground = ColorHelper.ensureMinSaturation(
                palette.getDarkMutedColor(
                    ContextCompat.getColor(
                        callback.holder.activity,
                        R.color.ti
                    )
                )
            )
            // The background uses fraction 0.85 and the button 0.6 of the same base colour. When
            // the palette is null, neither view changes.
            callback.backgroundLayout.setBackgroundColor(
                ColorHelper.withAlphaFraction(darkBackground, 0.85f)
            )
            callback.actionButton.setBackgroundColor(
                ColorHelper.withAlphaFraction(darkBackground, 0.6f)
            )
        }
        AppMethodBeat.o(35130)
    }
}
