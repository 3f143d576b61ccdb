/*
 * Receives the asynchronously loaded cover bitmap for one hot tag cell and paints that cell's item
 * layout with a palette colour taken from it.
 */
package com.jaltelio.QDReader.ui.fragment

import android.graphics.Bitmap
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.QDFantasyToken
import com.qd.ui.component.widget.applyQdPaletteColor
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

internal class HotTagCoverCallback(private val holder: BaseViewHolder) : ImageLoadListener {
    /**
     * A failed load leaves the item background untouched.
     */
    override fun onFail(message: String?) {
    }

    override fun onSuccess(bitmap: Bitmap?) {

        // The picked colour is applied at 90% alpha; the surface token is passed to the palette
        // helper together with the bitmap.
        bitmap.applyQdPaletteColor(QDFantasyToken.ColorSurface100) { color ->
            holder.getView<QDUIRoundConstraintLayout>(R.id.layoutItem).setBackgroundColor(ColorHelper.withAlphaFraction(color, 0.9f))
        }
    }
}
