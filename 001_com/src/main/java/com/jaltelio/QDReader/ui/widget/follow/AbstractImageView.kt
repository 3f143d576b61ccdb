/*
 * Computes how large follow-feed images are shown. createImageInfo builds an info whose thumbnail
 * and big image share one URL. The init methods then write the display size into imageViewX and
 * imageViewY in place: lists go to FollowImageUtils, single images fall back to a square, and
 * video covers are fitted to the screen.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo

abstract class AbstractImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    protected fun createImageInfo(url: String, imgWidth: Int, imgHeight: Int): NineGridImageInfo {
        return NineGridImageInfo().apply {
            thumbnailUrl = url
            bigImageUrl = url
            imageViewWidth = imgWidth
            imageViewHeight = imgHeight
        }
    }

    /**
     * Runs the shared list sizing first and forces a square only if a side is still 0. For
     * example, a 1080px screen at 3px per dp gives (1080 - 204) / 2 = 438px per side.
     */
    protected fun initImage(image: NineGridImageInfo) {
        initImage(mutableListOf(image))
        if (image.imageViewX == 0 || image.imageViewY == 0) {
            image.imageViewY = (ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(16f + 16f + 36f)) / 2
            image.imageViewX = image.imageViewY
        }
    }

    /**
     * Null input is ignored. Tall images (rate above 1) take maxHeight as their width. If the
     * scaled height exceeds maxWidth, it is capped there and a top-cropped URL goes into cropUrl.
     * At 3px per dp on a 1080px screen, maxWidth is 984 and maxHeight is 652. A 1000x2000 image
     * then gets height 1304, capped to 984, with a crop value of about 1509.
     */
    protected fun initVideoCover(imageInfo: NineGridImageInfo?) {
        imageInfo?.let {
            val maxWidth = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(16f + 16f)
            val maxHeight = (ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(40f)) * 2 / 3 + DensityUtil.dpToPx(4f)
            val imageWidth = it.imageViewWidth
            val imageHeight = it.imageViewHeight
            if (imageWidth == 0 || imageHeight == 0) {
                it.imageViewX = 0
                it.imageViewY = 0
            } else {
                val rate = imageHeight.toFloat() / imageWidth
                val width: Int
                var height: Int
                if (rate > 1) {
                    width = maxHeight
                    height = (width * rate).toInt()
                    if (height > maxWidth) {
                        //如果高度超过最大宽度，则裁剪图片顶部并限制高度
                        val actualRate = maxHeight.toFloat() / maxWidth
                        val srcRate = imageWidth / actualRate
                        val newUrl = FollowImageUtils.cropTopUrl(it.bigImageUrl, srcRate.toInt())
                        it.cropUrl = newUrl
                        height = maxWidth
                    }
                } else {
                    width = maxWidth
                    height = (width * rate).toInt()
                }
                it.imageViewX = width
                it.imageViewY = height
            }

            // Zero source sizes, or a height that truncates to 0, end at a 217dp square.
            if (it.imageViewX == 0 || it.imageViewY == 0) {
                it.imageViewX = DensityUtil.dpToPx(217f)
                it.imageViewY = DensityUtil.dpToPx(217f)
            }
        }
    }

    protected fun initImage(imageInfos: List<NineGridImageInfo>?) {
        FollowImageUtils.initImage(imageInfos)
    }
}
