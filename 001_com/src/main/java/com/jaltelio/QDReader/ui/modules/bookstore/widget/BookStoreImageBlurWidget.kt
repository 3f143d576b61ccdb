/*
 * A book store card that shows a title, a subtitle, an optional video marker and an image, and
 * reuses that image as a bitmap for a blurred background and a gradient tinted from a palette
 * color. render() fills the views from the public properties, so these must be set before it runs,
 * and it also sends an exposure event through AutoTracker. setupWidget() makes the whole widget
 * clickable and, depending on video, starts the video screen with mediaUrl or opens actionUrl as
 * an internal link, sending a click event either way.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.QDFantasyToken
import com.qd.ui.component.widget.PaletteColorAdjuster
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.ui.activity.QDVideoActivity
import com.jaltelio.QDReader.util.getBaseActivity
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.component.imageloader.transform.internal.BlurHelper

import app.display.DensityUtils
import app.skin.SkinManager2

import kotlinx.android.synthetic.main.widget_book_store_image_blur.*

class BookStoreImageBlurWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyleAttr) {

    var title: String? = null
    var subTitle: String? = null
    // Only the value 1 selects video mode, which shows videoView and makes clicks use mediaUrl;
    // any other value hides it and clicks use actionUrl.
    var video: Int = 0
    var actionUrl: String? = null
    var imageUrl: String? = null
    var mediaUrl: String? = null
    // Held in pixels, converted from 12 dp when the widget is built; render copies it onto the
    // subtitle's end margin.
    var marginEnd: Int = DensityUtils.dpToPx(12f)

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_image_blur
    }

    override fun render() {
        tvTitle.text = if (title.isNullOrEmpty()) "" else title

        tvSubTitle.text = if (subTitle.isNullOrEmpty()) "" else subTitle

        videoView.visibility = if (video == 1) View.VISIBLE else View.GONE

        // The cast assumes tvSubTitle sits in a RelativeLayout, and assigning layoutParams back is
        // what applies the changed margin.
        tvSubTitle.layoutParams =
            (tvSubTitle.layoutParams as RelativeLayout.LayoutParams).apply {
                // The qualified this is needed because a bare marginEnd inside apply would refer
                // to the layout params' own field.
                marginEnd = this@BookStoreImageBlurWidget.marginEnd
            }

        //填充主图
        YWImageLoader.loadImage(
            imageView,
            imageUrl,
            RequestOptionsConfig.getRequestConfig().copy(
                overrideWidth = imageView.width,
                overrideHeight = imageView.height,
                placeHolderDrawable = ColorDrawable(SkinManager2.getColor(R.color.a27)),
                errorDrawable = ColorDrawable(SkinManager2.getColor(R.color.a27))
            )
        )

        //填充背景模糊图，颜色获取图
        YWImageLoader.getBitmapAsync(context, imageUrl, object : ImageLoadListener {
            // A null bitmap is ignored, and any exception from the palette or blur step is caught
            // and logged, with an empty string when it has no message.
            override fun onSuccess(bitmap: Bitmap?) {
                try {
                    if (bitmap != null) {
                        PaletteColorAdjuster.applyQdPaletteColor(
                            bitmap,
                            QDFantasyToken.ColorSurface400
                        ) { resolvedColor: Int ->
                            val blurBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                            // The blur gets the mutable ARGB_8888 copy made just above rather than
                            // the bitmap passed to onSuccess.
                            BlurHelper.blur(context, blurBitmap, 25)
                            blurLayout.setImageBitmap(blurBitmap)
                            // Both gradient colors come from the resolved palette color, one at
                            // 0.9 alpha and the other at 0.7.
                            paletteView.setBackgroundGradientColor(
                                ColorHelper.withAlphaFraction(
                                    resolvedColor,
                                    0.9F
                                ),
                                ColorHelper.withAlphaFraction(
                                    resolvedColor,
                                    0.7F
                                ),
                            )
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(e.message ?: "")
                }
            }

            // On failure, blurLayout and paletteView keep whatever they showed before.
            override fun onFail(message: String?) {
            }
        }, RequestOptionsConfig.getRequestConfig().copy(
            overrideWidth = imageView.width,
            overrideHeight = imageView.height
        ))

        // Sent on every render whether or not the image loads, and always with mediaUrl as the
        // data id, even for cards that are not in video mode.
        AutoTracker.trackCol(AutoTrackerItem.Builder()
            .setPn("BookStoreRebornFragment")
            .setCol(colName)
            .setPdt("8")
            .setPdid(siteId.toString())
            .setDt("5")
            .setDid(mediaUrl)
            .setEx3(cardPosition.toString())
            .buildCol())
    }

    override fun setupWidget() {
        setOnClickListener {
            if (video == 1) {
                // With a null or empty mediaUrl the click does nothing and no event is sent.
                if (!mediaUrl.isNullOrEmpty()) {
                    QDVideoActivity.start(context, mediaUrl, 1)
                    AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                            .setPn("BookStoreRebornFragment")
                            .setCol(colName)
                            .setPdt("8")
                            .setPdid(siteId.toString())
                            .setBtn("rootView")
                            .setDt("5")
                            .setDid(mediaUrl)
                            .setEx3(cardPosition.toString())
                            .buildClick()
                    )
                }
            } else {
                if (!actionUrl.isNullOrEmpty()) {
                    // If no base activity is found, the link is not opened, but the click event
                    // below is still sent.
                    context.getBaseActivity()?.openInternalUrl(actionUrl)
                    AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                            .setPn("BookStoreRebornFragment")
                            .setCol(colName)
                            .setPdt("8")
                            .setPdid(siteId.toString())
                            .setBtn("rootView")
                            .setDt("5")
                            .setEx3(cardPosition.toString())
                            .setDid(actionUrl)
                            .buildClick()
                    )
                }
            }
        }
    }
}
