/*
 * Glide bitmap target that puts a loaded cover into ivCover at a fixed width and then hands
 * layoutView to the callback. The callback also runs on load failure, so the waiting caller
 * proceeds whether or not the cover loads.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jaltelio.QDReader.core.util.intToPixels
import com.tencent.matrix.trace.core.AppMethodBeat

class GenerateShareViewTarget(private val ivCover: ImageView, private val callback: (view: View) -> Unit, private val layoutView: View) :
    SimpleTarget<Bitmap>() {

    override fun onLoadFailed(errorDrawable: Drawable?) = AppMethodBeat.i(36071).run {
        callback(layoutView)
        AppMethodBeat.o(36071)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = AppMethodBeat.i(36062).run {
        // Keeps the bitmap's aspect ratio at a width of intToPixels(288). Multiplying before
        // dividing limits integer truncation: a 600x900 bitmap with an 864 px width gives
        // 900*864/600 = 1296.
        val imageHeight = resource.height * intToPixels(288) / resource.width
        ivCover.layoutParams =
            (ivCover.layoutParams ?: FrameLayout.LayoutParams(intToPixels(288), imageHeight)).apply {
                height = imageHeight
                width = intToPixels(288)
            }
        ivCover.setImageBitmap(resource)
        callback(layoutView)
        AppMethodBeat.o(36062)
    }
}
