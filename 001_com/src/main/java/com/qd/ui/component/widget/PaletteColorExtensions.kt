package com.qd.ui.component.widget

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import app.resources.ColorResources
import com.qd.ui.component.util.getThemeColor

/**
 * PaletteColorAdjuster.applyQdPaletteColor called on the bitmap itself.
 */
fun Bitmap?.applyQdPaletteColor(
    token: QDFantasyToken,
    @ColorInt defaultColor: Int = getThemeColor(ColorResources.surface_gray_50),
    colorListener: ((Int) -> Unit)? = null
) {
    PaletteColorAdjuster.applyQdPaletteColor(this, token, defaultColor, colorListener)
}
