/*
 * Receives the result of loading a role card's cover and starts colouring the card's background
 * and action button from it. A GIF's first frame or a plain bitmap goes to Palette for
 * asynchronous generation. The matching listener later reads holder, backgroundLayout and
 * actionButton from this object to apply the colours. When no usable frame exists, the skin colour
 * R.color.a2_ is set on both views at once.
 */
package com.jaltelio.QDReader.ui.activity

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette
import app.skin.SkinManager2
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIFloatingButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.jaltelio.QDReader.ui.view.midpage.MidPageAudioPlayerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2

class CoverPaletteCallback internal constructor(
    val holder: LookForBindViewCallBack<*, *>,
    titleView: TextView,
    subtitleView: TextView,
    headerLayout: QDUIRoundConstraintLayout,
    descView: TextView,
    audioView: MidPageAudioPlayerView,
    coverImage: ImageView,
    val backgroundLayout: QDUIRoundConstraintLayout,
    val actionButton: QDUIButton,
    contentLayout: ConstraintLayout,
    amWayButton: QDUIFloatingButton?,
    concat: LookForConcat,
    footerLayout: ConstraintLayout,
    pagView: PAGWrapperView
) : ImageLoadListener2 {

    /**
     * A failed load changes no colours, so the card keeps whatever background it already has.
     */
    override fun onFail(msg: String) {
        AppMethodBeat.i(31981)
        AppMethodBeat.o(31981)
    }

    override fun onSuccess(drawable: Drawable) {
        AppMethodBeat.i(31979)
        if (drawable is GifDrawable) {
            val gifDrawable = drawable as GifDrawable
            // A missing or recycled first frame cannot be sampled, so both views fall back to the
            // skin colour.
            if (gifDrawable.firstFrame != null) {
                val gifBitmap = gifDrawable.firstFrame
                if (!gifBitmap.isRecycled) {
                    Palette.from(gifDrawable.firstFrame)
                        .generate(GifPaletteListener(this))
                } else {
                    backgroundLayout.setBackgroundColor(SkinManager2.getColor(R.color.a2_))
                    actionButton.setBackgroundColor(SkinManager2.getColor(R.color.a2_))
                }
            } else {
                backgroundLayout.setBackgroundColor(SkinManager2.getColor(R.color.a2_))
                actionButton.setBackgroundColor(SkinManager2.getColor(R.color.a2_))
            }
        } else {
            // Any drawable that is not a GifDrawable must be a BitmapDrawable, or this cast throws
            // ClassCastException.
            val imageDrawable = drawable as BitmapDrawable
            val imageBitmap = imageDrawable.bitmap
            Palette.from(imageBitmap).generate(BitmapPaletteListener(this))
        }
        AppMethodBeat.o(31979)
    }
}
