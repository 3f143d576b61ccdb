/*
 * Shows the image grid of a follow-feed item whose type is 2. bindData turns each image entry into
 * a FollowNineGridImageInfo, installs a loader on the grid, then sets an
 * AutoTrackerNineGridImageViewAdapter over the same list. For each cell, the loader chooses a URL,
 * tags the cell with it and loads it through YWImageLoader with a Glide RequestListener. That
 * listener decides whether to show the result, whether a GIF plays, and whether to track download
 * time. fromInfo is read when the adapter is built and again when a load finishes, so setFromInfo
 * should come before bindData; onViewRecycled clears every cell.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dev.component.ui.ninegridimageview.FollowNineGridImageInfo
import com.dev.component.ui.ninegridimageview.FollowNineGridImageView
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.widget.imageview.QDFilterRounderImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.ui.activity.MicroBlogTrendDetailActivity
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.DecodeFormat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.qdutils.GifUtils

/**
 * 图片卡片
 */
class ImageCardView : AbstractImageView, FollowCard {

    private val contentView: View
    private val imageGridView: FollowNineGridImageView
    /**
     * Source name compared against two class simple names to decide whether download time is
     * tracked; it is also passed to the adapter.
     */
    private var fromInfo: String = "QDFollowFragment"
    /**
     * Read only when a GIF finishes loading, so changing it affects later loads, not GIFs already
     * shown.
     */
    var playGif: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(29862)
        // The layout is attached to this view, so the returned view is this card, and the grid is
        // looked up inside it.
        contentView = LayoutInflater.from(context).inflate(R.layout.follow_imagecard_layout, this, true)
        imageGridView = contentView.findViewById(R.id.imageCardLay)
        AppMethodBeat.o(29862)
    }

    /**
     * Blanks the cell and clears its pending load so a recycled cell does not show or receive an
     * old image. Exceptions are only logged, so one failing cell does not stop the recycle loop.
     */
    private fun clearImage(view: ImageView) {
        AppMethodBeat.i(29839)
        try {
            view.setImageDrawable(null)
            YWImageLoader.clear(view)
        } catch (e: Exception) {
            Logger.exception(e)
        }

        AppMethodBeat.o(29839)
    }

    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29804)
        dataModel?.let {
            // Models of any other type are ignored, which leaves whatever the grid showed before.
            if (it.type != 2) {
                AppMethodBeat.o(29804)
                return
            }
            val dataList = ArrayList<FollowNineGridImageInfo>()
            val imageList = it.imageList
            // With no images the grid is hidden and neither a loader nor an adapter is installed.
            if (imageList.isNullOrEmpty()) {
                imageGridView.visibility = View.GONE
                AppMethodBeat.o(29804)
                return
            }

            // A new loader is installed on every bind; its callbacks read playGif and fromInfo
            // from this card when they run.
            imageGridView.setImageLoader(object : NineGridImageView.ImageLoader() {
                // Always returns null, so no cached bitmap is supplied and every cell goes through
                // the load below.
                override fun getCacheImage(s: String): Bitmap? {
                    AppMethodBeat.i(29821)
                    AppMethodBeat.o(29821)
                    return null
                }

                override fun onDisplayImage(context: Context, imageView: ImageView, imageInfo: NineGridImageInfo) {
                    AppMethodBeat.i(29813)
                    // URL choice: type 9 uses gifUrl, falling back to staticUrl when gifUrl is
                    // null or empty. Any other image uses cropUrl when it is a long bitmap,
                    // otherwise thumbnailUrl. For example, a type 9 entry with an empty gifUrl and
                    // a staticUrl of "s" loads "s".
                    val thumbnailUrl =
                            if (imageInfo is FollowNineGridImageInfo) {
                                if (imageInfo.type == 9) {
                                    val gifUrl = imageInfo.gifUrl
                                    if (gifUrl.isNullOrEmpty()) {
                                        imageInfo.staticUrl
                                    } else {
                                        gifUrl
                                    }
                                } else {
                                    if (imageInfo.isLongBitmap) {
                                        imageInfo.cropUrl
                                    } else {
                                        imageInfo.thumbnailUrl
                                    }
                                }
                            } else {
                                if (imageInfo.isLongBitmap) {
                                    imageInfo.cropUrl
                                } else {
                                    imageInfo.thumbnailUrl
                                }
                            }

                    if (thumbnailUrl.isNullOrEmpty()) {
                        AppMethodBeat.o(29813)
                        return
                    }
                    // The GIF tag is cleared on every load and is set again only in the branch
                    // below that stops a GIF.
                    if (imageView is QDFilterRounderImageView) {
                        imageView.setIshowGifTag(false)
                        imageView.setShowCover(true)
                        if (imageInfo.isLongBitmap) {
                            imageView.setLongTag(true)
                        } else {
                            imageView.setLongTag(false)
                        }
                    }
                    // This tag is compared in onResourceReady; a later bind writes a new URL here,
                    // which makes an older in-flight result stale.
                    imageView.setTag(R.id.glide_uri, thumbnailUrl)
                    // Start time for the remote download measurement below.
                    val startLoadTime = System.currentTimeMillis()
                    // The request is sized to the cell through imageViewX and imageViewY.
                    val imgOptions = RequestOptionsConfig.getRequestConfig()
                            .newBuilder()
                            .overrideWidth(imageInfo.imageViewX)
                            .overrideHeight(imageInfo.imageViewY)
                            .build()
                    // Paths that GifUtils treats as GIFs are decoded as ARGB_8888.
                    if (GifUtils.isGifPath(thumbnailUrl)) {
                        imgOptions.decodeFormat = DecodeFormat.PREFER_ARGB_8888
                    }

                    // The image is preloaded rather than loaded into the view; the listener puts
                    // the drawable on the view itself.
                    YWImageLoader.preloadImage(context, thumbnailUrl, imgOptions, object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            AppMethodBeat.i(29953)
                            AppMethodBeat.o(29953)
                            // Returning false leaves failure handling to the loader; the cell is
                            // not changed here.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            AppMethodBeat.i(29978)
                            // The view may have been rebound to another URL while this load was
                            // in flight; only the latest requested image is shown.
                            if (imageView.getTag(R.id.glide_uri) != thumbnailUrl) {
                                AppMethodBeat.o(29978)
                                return true
                            }
                            imageView.setImageDrawable(resource)
                            // GIFs shown in a QDFilterRounderImageView: type 9 always plays;
                            // others play only when playGif is set; otherwise the GIF tag is shown
                            // and the animation is stopped.
                            if (resource is GifDrawable && imageView is QDFilterRounderImageView) {
                                if (imageInfo is FollowNineGridImageInfo && imageInfo.type == 9) {
                                    val gifDrawable = resource as GifDrawable
                                    if (!gifDrawable.isRunning) {
                                        gifDrawable.start()
                                    }
                                } else if (playGif) {
                                    val gifDrawable = resource as GifDrawable
                                    if (!gifDrawable.isRunning) {
                                        gifDrawable.start()
                                    }
                                } else {
                                    imageView.setIshowGifTag(true)
                                    val gifDrawable = resource as GifDrawable
                                    if (gifDrawable.isRunning) {
                                        gifDrawable.stop()
                                    }
                                }
                            } else {
                                // Tracking applies only to non-GIF results fetched remotely and
                                // only for the two sources named here. For example, a load started
                                // at 1000 ms and ready at 1350 ms reports "350".
                                if (dataSource == DataSource.REMOTE) {
                                    if (fromInfo == QDFollowFragment::class.java.simpleName || fromInfo == MicroBlogTrendDetailActivity::class.java.simpleName) {
                                        val time = System.currentTimeMillis() - startLoadTime
                                        AutoTracker.track(AutoTrackerItem.Builder()
                                                .setPn("OKR_$fromInfo")
                                                .setCol("pic_download_time")
                                                .setPdt(if (fromInfo == QDFollowFragment::class.java.simpleName) "15" else "20")
                                                .setPdid(time.toString())
                                                .buildCol())
                                    }
                                }
                            }

                            AppMethodBeat.o(29978)
                            // Returning true marks the result as handled, so the preload target is
                            // not given the drawable as well.
                            return true
                        }
                    })
                    AppMethodBeat.o(29813)
                }

            })
            imageGridView.visibility = View.VISIBLE
            // Each image entry maps to exactly one grid item, in the same order; a null faceId or
            // packageId becomes 0.
            for (image in imageList) {
                val data = FollowNineGridImageInfo()
                data.type = image.type
                // Both the big and thumbnail URLs are the same size variant of imgUrl, and both
                // stay null when imgUrl is null.
                data.bigImageUrl = image.imgUrl?.let { CosImageUrlHelper.toSizeVariant(it, 3) }
                data.thumbnailUrl = image.imgUrl?.let { CosImageUrlHelper.toSizeVariant(it, 3) }
                data.imageViewHeight = image.imgHeight
                data.imageViewWidth = image.imgWidth
                data.originalWidth = image.imgWidth
                data.originalHeight = image.imgHeight
                data.faceId = image.faceId ?: 0
                data.packageId = image.packageId ?: 0
                data.staticUrl = image.staticUrl
                data.gifUrl = image.gifUrl
                dataList.add(data)
            }
            initImage(dataList)

            // The adapter takes fromInfo as it is at this moment, so a later setFromInfo does not
            // reach it until the next bind.
            val adapter = AutoTrackerNineGridImageViewAdapter(context, dataList, it, fromInfo)
            imageGridView.adapter = adapter
        }
        AppMethodBeat.o(29804)
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29826)
        AppMethodBeat.o(29826)
    }

    override fun onViewRecycled() {
        AppMethodBeat.i(29829)
        // Clears every cell the grid currently holds; if the grid has no cell list, nothing is
        // cleared.
        imageGridView.imageViewList?.let {
            for (view in it) {
                clearImage(view)
            }
        }
        AppMethodBeat.o(29829)
    }

    /**
     * Also read by the tracking check in onResourceReady at load time.
     */
    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(29809)
        this.fromInfo = fromInfo
        AppMethodBeat.o(29809)
    }

    override fun setForward(isForward: Boolean) {
    }
}
