/*
 * Shows the bookstore's dynamic banner card as a paged, scrolling banner and reports a theme color
 * for it. render copies the card's banner items into bannerItems, which createView, bindView, the
 * page listener and the margin maths all read. It then either refreshes the existing banner or
 * builds it again with setupScrollBanner. On page selection the code either forwards the item's
 * atmosphere image URL or preloads the page image. The loaded image is cached in bannerBitmap and
 * passed to extractThemeColor, which sends a palette color through colorCallback; render repeats
 * this from the cached bitmap when the skin id changes.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.skin.SkinManager3
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.drawableToBitmap
import com.qd.ui.component.widget.PaletteColorAdjuster
import com.qd.ui.component.widget.QDFantasyToken
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.banner.indicator.RadiusIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.BannerItemData
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreImageBlurWidget
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreRecommendBlurWidget
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * colorCallback receives either a palette color with an empty string, or 0 with an atmosphere
 * image URL, so callers can tell the two cases apart by the string.
 */
class BookStoreDynamicBannerViewHolder(
    override val containerView: View,
    private val colorCallback: ((Int, String) -> Unit)?,
    val disableReport: Boolean
) : BookStoreCardViewHolder(containerView) {

    /**
     * Filled only by render; every page callback indexes into it, so positions must match the list
     * passed to execute.
     */
    private val bannerItems = mutableListOf<BannerItemData>()
    /**
     * Last bitmap from a page preload, kept so a skin change can recompute the color without
     * loading the image again.
     */
    private var bannerBitmap: Bitmap? = null
    /**
     * Skin id when the color was last worked out; render compares it with the current one.
     */
    private var themeId = SkinManager3.getPrevSkinId()

    private fun preloadBannerImage(data: BannerItemData?) {
        data ?: return
        // Types 1 and 2 both use imageUrl and type 3 uses the cover of bookId; any other type gets
        // an empty path.
        val imagePath = when (data.contentType) {
            1 -> data.imageUrl
            2 -> data.imageUrl
            3 -> BookCoverUrls.getBookCoverUrl(data.bookId)
            else -> ""
        }

        YWImageLoader.preloadImage(
            containerView.context,
            imagePath,
            null,
            listener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves the failure unhandled, and bannerBitmap keeps the
                    // previous page's bitmap.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Animated GIF and WebP results supply their first frame, and other drawables
                    // are converted, so the palette always works on a still bitmap.
                    bannerBitmap = when (resource) {
                        is GifDrawable -> resource.firstFrame
                        is WebpDrawable -> resource.firstFrame
                        else -> drawableToBitmap(resource)
                    }
                    extractThemeColor(bannerBitmap)
                    // Returning true marks the resource as consumed, so only this listener uses
                    // it.
                    return true
                }
            }
        )
    }

    /**
     * A null bitmap reports nothing; palette failures are logged rather than thrown, so render and
     * page changes carry on.
     */
    private fun extractThemeColor(bitmap: Bitmap?) {
        try {
            bitmap?.let {
                PaletteColorAdjuster.applyQdPaletteColor(
                    it,
                    QDFantasyToken.ColorSurface400,
                ) { color ->
                    colorCallback?.invoke(color, "")
                }
            }

        } catch (e: Exception) {
            Logger.e(e.message ?: "")
        }
    }

    private fun setupScrollBanner() {
        val scrollBanner = containerView.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)
        // Keeps one page on each side of the current one alive in the pager.
        scrollBanner.pageView.setOffscreenPageLimit(1)
        scrollBanner
            .createView(object : CreateViewCallBack<View> {
                override fun createView(
                    context: Context,
                    layoutManager: ViewGroup,
                    viewType: Int,
                ): View? {
                    // The code treats viewType as an index into bannerItems and returns no view
                    // while the list is empty.
                    if (bannerItems.isNotEmpty()) {
                        val item = bannerItems[viewType]
                        return when (item.contentType) {
                            // Types 1 and 2 share the image layout, type 3 gets the book layout,
                            // and other types get the plain image banner, which bindView leaves
                            // unfilled.
                            1 -> LayoutInflater.from(context).inflate(
                                R.layout.view_book_store_reborn_image_recommend,
                                layoutManager,
                                false
                            )

                            2 -> LayoutInflater.from(context).inflate(
                                R.layout.view_book_store_reborn_image_recommend,
                                layoutManager,
                                false
                            )

                            3 -> LayoutInflater.from(context).inflate(
                                R.layout.view_book_store_reborn_book_recommend,
                                layoutManager,
                                false
                            )

                            else -> LayoutInflater.from(context).inflate(
                                R.layout.view_book_store_reborn_image_banner,
                                layoutManager,
                                false
                            )
                        }
                    }
                    return null
                }
            })
            .bindView(object : BindViewCallBack<View, Any?> {
                override fun bindView(
                    view: View,
                    itemData: Any?,
                    viewType: Int,
                ) {
                    // Data that is not a BannerItemData is skipped, and so is any type outside 1
                    // to 3.
                    if (itemData is BannerItemData) {
                        when (itemData.contentType) {
                            1 -> bindImageBlurWidget(itemData, view)
                            2 -> bindVideoBlurWidget(itemData, view)
                            3 -> bindBookBlurWidget(itemData, view)
                            else -> {}
                        }
                    }
                }
            })
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The atmosphere URL wins only when this card is at cardPosition 1. For
                    // example, a page with an atmosphere URL on a card at position 2 falls through
                    // to the image preload, unless disableReport is set.
                    if (bannerItems[position].atmosphereImgUrl?.isNotEmpty() == true && cardPosition == 1) {
                        bannerItems[position].atmosphereImgUrl?.let { url ->
                            colorCallback?.invoke(0, url)
                        }
                    } else {
                        if (!disableReport)
                            preloadBannerImage(bannerItems[position])
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            .execute(bannerItems)
    }

    /**
     * Sets video to 0 and passes actionUrl; the video variant below sets video to 1 and passes
     * mediaUrl instead.
     */
    private fun bindImageBlurWidget(data: BannerItemData, view: View) {
        val blWidget = view.findViewById<BookStoreImageBlurWidget>(R.id.imageBlurWidget)
        blWidget.siteId = siteId
        blWidget.imageUrl = data.imageUrl
        blWidget.video = 0
        blWidget.colName = cardItem.colName
        blWidget.title = data.title
        blWidget.subTitle = data.subTitle
        // Leaves room for the dots: each page after the first adds 6dp, plus fixed 4dp and 28dp.
        // With 3 items that is 2×6 + 4 + 28 = 44dp, with each term converted to pixels on its own.
        blWidget.marginEnd =
            (bannerItems.size - 1) * DensityUtil.dpToPx(6f) + DensityUtil.dpToPx(4f) + DensityUtil.dpToPx(28f)

        blWidget.actionUrl = data.actionUrl
        blWidget.render()
    }

    private fun bindVideoBlurWidget(data: BannerItemData, view: View) {
        val blWidget = view.findViewById<BookStoreImageBlurWidget>(R.id.imageBlurWidget)
        blWidget.siteId = siteId
        blWidget.imageUrl = data.imageUrl
        blWidget.colName = cardItem.colName
        blWidget.video = 1
        blWidget.title = data.title
        blWidget.subTitle = data.subTitle
        blWidget.mediaUrl = data.mediaUrl
        blWidget.marginEnd =
            (bannerItems.size - 1) * DensityUtil.dpToPx(6f) + DensityUtil.dpToPx(4f) + DensityUtil.dpToPx(28f)
        blWidget.render()
    }

    /**
     * Hands the whole item to the book widget, which reads what it needs from it.
     */
    private fun bindBookBlurWidget(data: BannerItemData, view: View) {
        val blWidget =
            view.findViewById<BookStoreRecommendBlurWidget>(R.id.bookBlurWidget)
        blWidget.siteId = siteId
        blWidget.bookItem = data
        blWidget.colName = cardItem.colName
        blWidget.siteId = blWidget.siteId
        blWidget.render()
    }

    override fun render() {
        // When bannerListData is null or has no items, nothing changes and the banner keeps its
        // earlier pages.
        cardItem.bannerListData?.let {
            if (!it.items.isNullOrEmpty()){
                val dotIndicator = containerView.findViewById<RadiusIndicator>(ViewIds.dotIndicator)
                // A single item has no pages to mark, so the dot indicator is hidden.
                dotIndicator.visibility = if (it.items.size > 1) View.VISIBLE else View.GONE
                // Cleared and refilled in place rather than replaced, because the banner callbacks
                // refer to this same list.
                bannerItems.clear()
                bannerItems.addAll(it.items)
                val scrollBanner = containerView.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)
                // Existing pages are reused only when the items are unchanged; otherwise the
                // banner is set up again so views are recreated for the new items.
                if (scrollBanner.bannerData != null && scrollBanner.bannerData.isNotEmpty() && scrollBanner.bannerData.size == bannerItems.size && scrollBanner.bannerData == bannerItems) {
                    scrollBanner.notifyDataSetChanged()
                } else setupScrollBanner()
                // Skin changed since the last render: recompute the color from the cached bitmap
                if (themeId != SkinManager3.getPrevSkinId()) {
                    extractThemeColor(bannerBitmap)
                    // The id is recorded even if no bitmap has been loaded yet. In that case no
                    // color is sent for this skin until a later page preload reports one.
                    themeId = SkinManager3.getPrevSkinId()
                }
            }
        }
    }
}
