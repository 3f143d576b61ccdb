/*
 * Reacts to a finished banner image load by asking the activity's paletteHelper for the image's
 * main colour. When that colour arrives, it paints the banner background and refreshes the top bar
 * title colour. A GIF supplies its first frame and any other drawable its bitmap, each paired with
 * the banner's image value. Both paths, and a failed load, return false, which under Glide's
 * RequestListener contract leaves Glide to deliver or handle the result as usual.
 */
package com.jaltelio.QDReader.ui.activity

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.dressup.DressUpBannerBean

/**
 * The binder is kept only to reach its activity, bannerData is read as a DressUpBannerBean, and
 * position is the page index used to drop stale colours.
 */
internal class BannerImageLoadListener(
        private val binder: BannerBinder,
        private val bannerData: Any,
        private val position: Int): RequestListener<Drawable> {

    override fun onResourceReady(drawable: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        return handleBannerResource(drawable, model, target, dataSource, isFirstResource)
    }

    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    private fun handleBannerResource(drawable: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if (drawable is GifDrawable) {
            binder.activity.paletteHelper.chooseMainColor(drawable.firstFrame, (bannerData as DressUpBannerBean).image) {
                val bnr = binder.activity.findViewById<QDUIScrollBanner>(ViewIds.qdUiBanner)
                // The colour arrives after the load, so it is applied only while the banner still
                // shows this item; a load for position 2 that finishes after a swipe to page 3
                // changes nothing.
                if (position == bnr.currentItem) {
                    binder.activity.findViewById<ImageView>(ViewIds.bannerBackground).setBackgroundColor(it)
                    binder.activity.updateTopBarTitleColorIfNecessary()
                }
            }
        } else {
            val resource = (drawable as BitmapDrawable)
            binder.activity.paletteHelper.chooseMainColor(resource.bitmap, (bannerData as DressUpBannerBean).image) {
                val bnr = binder.activity.findViewById<QDUIScrollBanner>(ViewIds.qdUiBanner)
                if (position == bnr.currentItem) {
                    binder.activity.findViewById<ImageView>(ViewIds.bannerBackground).setBackgroundColor(it)
                    binder.activity.updateTopBarTitleColorIfNecessary()
                }
            }
        }
        return false
    }

}
