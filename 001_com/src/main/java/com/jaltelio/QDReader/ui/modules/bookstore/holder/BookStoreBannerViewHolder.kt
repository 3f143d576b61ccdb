/*
 * Shows a book-store card as an image banner and reports a color or an atmosphere image for the
 * selected page through clickCallback. render() either refreshes a banner whose items are
 * unchanged or builds it through setupBanner, which sets up page creation, binding, selection and
 * clicks. When a page is selected, an item with an atmosphere image url produces callback (0,
 * url). Otherwise, unless shouldPreload is set, loadBannerImage preloads the image, keeps its
 * bitmap in bannerBitmap, and applyThemeColor reports the derived color as (color, "").
 * bannerBitmap and themeId are shared so render can derive the color again after a skin change
 * without reloading.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.skin.SkinManager3
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qd.ui.component.util.drawableToBitmap
import com.qd.ui.component.widget.QDFantasyToken
import com.qd.ui.component.widget.applyQdPaletteColor
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener
import com.qd.ui.component.widget.banner.indicator.RadiusIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.repository.entity.BannerItemData
import com.jaltelio.QDReader.repository.entity.BannerListData
import com.jaltelio.QDReader.util.getBaseActivity
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * clickCallback receives either a palette color with an empty url or 0 with an atmosphere image
 * url. shouldPreload set to true stops onPageSelected from loading images for color extraction.
 */
class BookStoreBannerViewHolder(
    override val containerView: View,
    private val clickCallback: ((color: Int, actionUrl: String) -> Unit)?,
    val shouldPreload: Boolean
) : BookStoreCardViewHolder(containerView) {

    /**
     * Holds the skin id from the last color extraction; render compares it with the current id to
     * detect a skin change.
     */
    private var themeId = SkinManager3.getPrevSkinId()

    /**
     * Holds the last decoded banner image so a skin change can run the color extraction again; it
     * stays null until a preload succeeds.
     */
    private var bannerBitmap: Bitmap? = null

    private fun loadBannerImage(data: BannerItemData?) {
        if (data != null) {
            YWImageLoader.preloadImage(containerView.context,
                    data.imageUrl, null,
                    object : RequestListener<Drawable> {
                        // Returning false leaves the failure to Glide's default handling, and
                        // bannerBitmap and the color stay unchanged.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Animated GIF and WebP drawables give their first frame as a still
                            // bitmap; any other drawable is converted as a whole.
                            bannerBitmap =
                                    when(resource) {
                                        is GifDrawable -> {
                                            resource.firstFrame
                                        }
                                        is WebpDrawable -> {
                                            resource.firstFrame
                                        }
                                        else -> {
                                            resource.drawableToBitmap()
                                        }
                                    }
                            applyThemeColor(bannerBitmap)
                            // Returning true marks the resource as handled, so Glide does not also
                            // deliver it to the target.
                            return true
                        }
                    })
        }
    }

    /**
     * Does nothing for a null bitmap. Any exception from the palette extraction is logged with its
     * message, or with an empty string when it has none, instead of reaching the caller.
     */
    private fun applyThemeColor(bitmap: Bitmap?) {
        bitmap?.let {
            try {
                it.applyQdPaletteColor(QDFantasyToken.ColorSurface400) { color ->
                    clickCallback?.invoke(color, "")
                }
            } catch (e: Exception) {
                Logger.e(e.message ?: "")
            }
        }
    }

    private fun setupBanner(bannerListData: BannerListData) {
        with(containerView.findViewById<QDUIScrollBanner>(R.id.scrollBanner)) {
            // Keeps one page on each side of the current page alive.
            pageView.offscreenPageLimit = 1
            createView(object : CreateViewCallBack<View> {
                override fun createView(context: Context, parent: ViewGroup, viewType: Int): View {
                    return LayoutInflater.from(context)
                        .inflate(R.layout.view_book_store_reborn_image_banner, parent, false)
                }
            })
                .bindView(object : BindViewCallBack<View, Any> {
                    override fun bindView(view: View, data: Any?, pos: Int) {
                        val img = view.findViewById<ImageView>(R.id.imageView)
                        // The item is looked up in bannerListData by position, not taken from the
                        // data argument; a null entry leaves the page image unset and untracked.
                        val item = bannerListData.items[pos]
                        if (item != null) {
                            YWImageLoader.loadImage(img, item.imageUrl)

                            // An exposure event is recorded each time a page is bound, so a page
                            // that is bound again is tracked again.
                            AutoTracker.trackColumn(
                                AutoTrackerItem.Builder()
                                    .setPn("BookStoreRebornFragment")
                                    .setPdt("8")
                                    .setPdid(siteId.toString())
                                    .setCol("banner")
                                    .setDid(item.actionUrl)
                                    .setDt("5")
                                    .buildCol()
                            )
                        }
                    }
                })
                .setOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {
                        // Pages with an atmosphere image report it; others derive a color from the banner image
                        val nextUrl =  bannerListData.items[position].atmosphereImgUrl
                        // A non-empty atmosphere url takes priority; a null or empty one falls
                        // through to run, where the color is extracted only when shouldPreload is
                        // false.
                        nextUrl.takeUnless { it.isNullOrEmpty() }?.also { n ->
                            clickCallback?.invoke(0, n)
                        } ?: kotlin.run {
                            if (!shouldPreload) {
                                loadBannerImage(bannerListData.items[position])
                            }
                        }
                    }
                })
                .setOnClickBannerListener(object : OnClickBannerListener<View, Any> {
                    override fun onClickBanner(view: View, data: Any?, pos: Int) {
                        // Clicks whose data is not a BannerItemData are ignored. If the context
                        // has no base activity, the click is still tracked but no url opens.
                        if (data is BannerItemData) {
                            AutoTracker.trackClick(
                                AutoTrackerItem.Builder()
                                    .setPn("BookStoreRebornFragment")
                                    .setPdt("8")
                                    .setPdid(siteId.toString())
                                    .setCol("banner")
                                    .setBtn("bannerLayout")
                                    .setDid(data.actionUrl)
                                    .setDt("5")
                                    .buildClick()
                            )
                            containerView.context.getBaseActivity()?.openInternalUrl(data.actionUrl)
                        }
                    }
                })
                .execute(bannerListData.items)
        }

    }

    override fun render() {
        cardItem.bannerListData?.let { bannerListData ->
            if (bannerListData.items.isNullOrEmpty()) {
                // With null or empty items, the banner stays as it was and the skin check below is
                // skipped, because this return exits render.
                return
            }
            // The dot indicator is hidden only when there is exactly one item.
            containerView.findViewById<RadiusIndicator>(R.id.dotIndicator).setVisible(bannerListData.items.size != 1)
            containerView.findViewById<QDUIScrollBanner>(R.id.scrollBanner).let {
                // An existing banner with the same items is only refreshed; any other items,
                // or an empty banner, trigger a full setup.
                if (!it.bannerData.isNullOrEmpty()) {
                    // For example, a banner showing [A, B, C] that receives the same [A, B, C] is
                    // only refreshed, while receiving [A, B] or [A, B, D] rebuilds it through
                    // setupBanner.
                    if (bannerListData.items.size == it.bannerData.size && bannerListData.items == it.bannerData) {
                        containerView.findViewById<QDUIScrollBanner>(R.id.scrollBanner).notifyDataSetChanged()
                        // Exits only the let block, so the skin check below still runs after a
                        // refresh.
                        return@let
                    }
                }
                setupBanner(bannerListData)
            }
            // Re-extract the theme color when the skin has changed
            if (themeId != SkinManager3.getPrevSkinId()) {
                // Uses the cached bitmap, so nothing happens if no preload has succeeded yet.
                applyThemeColor(bannerBitmap)
                themeId = SkinManager3.getPrevSkinId()
            }
        }
    }
}
