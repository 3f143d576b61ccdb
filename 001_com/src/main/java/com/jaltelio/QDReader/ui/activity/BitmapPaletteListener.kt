/*
 * Colours a role card from a palette built from a static cover bitmap once generation finishes.
 */
package com.jaltelio.QDReader.ui.activity

import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BitmapPaletteListener(private val callback: CoverPaletteCallback) :
    Palette.PaletteAsyncListener {

    override fun onGenerated(palette: Palette?) {
        AppMethodBeat.i(35709)
        if (palette != null) {
            // Takes the dark muted swatch, or the activity's R.color.ti when the palette has none,
            // and passes it through ensureMinSaturation.
            val darkBackground = ColorHelper.ensureMinSaturation(
                palette.getDarkMutedColor(
                    ContextCompat.getColor(
                        callback.holder.activity,
                        R.color.ti
                    )
                )
            )
            // The background and the button share this base colour with different fractions, 0.85
            // and 0.6, so both show one tone. A null palette leaves both unchanged.
            callback.backgroundLayout.setBackgroundColor(
                ColorHelper.withAlphaFraction(darkBackground, 0.85f)
            )
            callback.actionButton.setBackgroundColor(
                ColorHelper.withAlphaFraction(darkBackground, 0.6f)
            )
        }
        AppMethodBeat.o(35709)
    }
}
