/*
 * Builds the role detail background from a Glide-loaded bitmap. When the bitmap arrives, Palette
 * extracts its colors asynchronously. The callback derives the activity's mPrimaryColor, passes a
 * pale tone to the star fragment, and sets the root container background to the center-cropped
 * image under a color gradient. It then renders that layered drawable into a bitmap the size of
 * the root container and reuses its top strip as the top bar background, which starts fully
 * transparent. An OutOfMemoryError during that step is reported as a tracking event carrying the
 * image URL, book id and role id.
 */
package com.jaltelio.QDReader.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.tencent.matrix.trace.core.AppMethodBeat

import app.skin.SkinManager2
import app.ui.drawable.CenterCropDrawable
import app.ui.drawable.RectBitmapDrawable

internal class RoleBackgroundTarget(
        private val rationalUrl: String,
        private val activity: QDRoleDetailActivity
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(originBitmap: Bitmap, transition: Transition<in Bitmap>?) {
        AppMethodBeat.i(32702)
        Palette.from(originBitmap).generate(object : Palette.PaletteAsyncListener {
            override fun onGenerated(palette: Palette?) {
                AppMethodBeat.i(35235)
                // A null palette leaves every background and color untouched.
                if (palette != null) {
                    activity.mPrimaryColor = palette.getDarkMutedColor(ContextCompat.getColor(activity, R.color.ti))
                    activity.mPrimaryColor = ColorHelper.ensureMinSaturation(SkinManager2.getSkinColor(activity.mPrimaryColor))
                    // The star fragment gets its pale color before the saturation and value
                    // adjustment below, so its shade differs from the gradient's.
                    activity.mRoleStarFragment?.setPaletteColor(ColorHelper.toPaleColor(activity.mPrimaryColor))
                    //整体色阶70%透明度过渡到90%
                    activity.mPrimaryColor = ColorHelper.adjustSaturationValue(activity.mPrimaryColor, .64f, .32f)
                    // Each stop makes the color opaque with the OR, then keeps only the mask's top
                    // byte as alpha; e.g. 0x00123456 becomes 0xFF123456, then 0xB3123456 for the
                    // top stop.
                    val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf((activity.mPrimaryColor or 0xFF000000.toInt()) and (0xb3FFFFFF.toInt()), (activity.mPrimaryColor or 0xFF000000.toInt()) and (0xe6FFFFFF.toInt())))
                    val layerDrawable = LayerDrawable(arrayOf(CenterCropDrawable(originBitmap, false), gradient))
                    ViewUtils.setBackgroundCompat(activity.findViewById<FrameLayout>(ViewIds.rootContainer), layerDrawable)

                    try {
                        val width = activity.findViewById<FrameLayout>(ViewIds.rootContainer).width
                        val height = activity.findViewById<FrameLayout>(ViewIds.rootContainer).height
                        // The root container must already be laid out with non-zero width and
                        // height for createBitmap to succeed; only OutOfMemoryError is caught
                        // here.
                        val finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                        val canvas = Canvas(finalBitmap)
                        layerDrawable.setBounds(0, 0, canvas.width, canvas.height)
                        layerDrawable.draw(canvas)

                        // The top bar shows only the strip from the top down to the mf dimension
                        // plus the status bar height, so its background lines up with the same
                        // part of the full background.
                        val rect = Rect(0, 0, width, activity.resources.getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(activity))
                        ViewUtils.setBackgroundCompat(activity.findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout), RectBitmapDrawable(finalBitmap, rect, false))
                        activity.findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).background.alpha = 0
                    } catch (e: OutOfMemoryError) {
                        AutoTracker.trackPage(
                                AutoTrackerItem.Builder()
                                        .setPn("OKR_BookRoleBgOOM")
                                        .setPdt("1200")
                                        .setEx1(rationalUrl)
                                        .setEx2(activity.mBookId.toString())
                                        .setEx3(activity.mRoleId.toString())
                                        .buildPage()
                        )
                    }
                }
                AppMethodBeat.o(35235)
            }
        })
        AppMethodBeat.o(32702)
    }


}
