/*
 * Works out display sizes for feed images in place: initImage reads each NineGridImageInfo's
 * imageViewWidth and imageViewHeight and writes the on-screen size into imageViewX and imageViewY.
 * Very tall or very wide pictures also get a crop URL and the isLongBitmap flag. Every limit is
 * derived from the current screen width. A lone image follows its own scaling rules. With two or
 * more images, each oversized, extreme image is first cropped by solveLongBitmap and then scaled
 * to a cell width by solveBitmaps.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.text.TextUtils

import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo
import com.tencent.matrix.trace.core.AppMethodBeat

object FollowImageUtils {
    /**
     * A null or empty list returns with nothing changed; callers read imageViewX and imageViewY
     * after this call.
     */
    fun initImage(imageInfos: List<NineGridImageInfo>?) {
        AppMethodBeat.i(29833)
        if (null != imageInfos && imageInfos.isNotEmpty()) {
            val maxImageViewHeight: Int
            val maxImageViewWidth: Int
            val screenWidth = ScreenUtil.getScreenWidth()
            val size = imageInfos.size
            // 单图最大展示宽度
            val maxContentWidth = screenWidth * 2 / 3 - DensityUtil.dpToPx(23f)
            // Example: on a 1080 px screen where 23dp and 40dp convert to 69 and 120 px,
            // maxContentWidth is 651, this value is 320 and maxImageViewWidth is 640.
            maxImageViewHeight = 1 * (screenWidth - DensityUtil.dpToPx(40f)) / 3
            maxImageViewWidth = maxImageViewHeight * 2
            if (size == 1) {
                val nineGridImageInfo = imageInfos[0]
                val imageViewWidth = nineGridImageInfo.imageViewWidth
                val imageViewHeight = nineGridImageInfo.imageViewHeight
                // If width or height is unknown, the else branch sets a 0 × 0 size.
                if (imageViewWidth != 0 && imageViewHeight != 0) {
                    when {
                        // For example, 200 × 100 becomes 320 × 160, and 100 × 200 becomes 160 ×
                        // 320.
                        imageViewWidth < maxImageViewHeight && imageViewHeight < maxImageViewHeight ->{
                            // 小图等比例放大
                            if(imageViewWidth >= imageViewHeight){
                                // 宽图宽度适应小宫格
                                nineGridImageInfo.imageViewX = maxImageViewHeight
                                nineGridImageInfo.imageViewY = (maxImageViewHeight.toFloat() / imageViewWidth * imageViewHeight).toInt()
                            } else {
                                // 长图高度适应小宫格
                                nineGridImageInfo.imageViewX = (maxImageViewHeight.toFloat() / imageViewHeight * imageViewWidth).toInt()
                                nineGridImageInfo.imageViewY = maxImageViewHeight
                            }
                        }
                        // Images wider than maxContentWidth or taller than 640 go here; all others
                        // keep their own size.
                        imageViewWidth > maxContentWidth || imageViewHeight > maxImageViewWidth -> {
                            val ration = imageViewHeight.toFloat() / imageViewWidth.toFloat()
                            // 海报图
                            if(ration > 2){
                                // For example, 800 × 2000 (ratio 2.5) shows at 320 × 640. With no
                                // crop URL yet, a top-anchored crop with 1600 (twice the width) is
                                // built.
                                nineGridImageInfo.imageViewX = maxImageViewHeight
                                nineGridImageInfo.imageViewY = maxImageViewWidth
                                if (!TextUtils.isEmpty(nineGridImageInfo.bigImageUrl) && TextUtils.isEmpty(nineGridImageInfo.cropUrl)) {
                                    nineGridImageInfo.cropUrl = cropTopUrl(nineGridImageInfo.bigImageUrl, nineGridImageInfo.imageViewWidth * 2)
                                    nineGridImageInfo.isLongBitmap = true
                                }
                            } else if (ration >= 1.5 && ration <= 2) {
                               // 长图等比例缩放，高度适应大宫格
                               nineGridImageInfo.imageViewX = (maxImageViewWidth.toFloat() / imageViewHeight * imageViewWidth).toInt()
                               // For example, 1000 × 1800 (ratio 1.8) gets height 640 and width
                               // 640 / 1800 × 1000 = 355.
                               nineGridImageInfo.imageViewY = maxImageViewWidth
                            } else if (ration < 1.5 && ration >= 0.5) {
                                // 等比例缩放，宽度适应最大展示宽度
                                nineGridImageInfo.imageViewX = maxContentWidth
                                nineGridImageInfo.imageViewY = (maxContentWidth.toFloat() / imageViewWidth * imageViewHeight).toInt()
                            } else if (ration < 0.5) {
                                // 宽图裁剪中间区域
                                if (!TextUtils.isEmpty(nineGridImageInfo.bigImageUrl) && TextUtils.isEmpty(nineGridImageInfo.cropUrl)) {
                                    nineGridImageInfo.cropUrl = cropCenterUrl(nineGridImageInfo.bigImageUrl, (4 * imageViewHeight / 3.toFloat ()).toInt())
                                    nineGridImageInfo.isLongBitmap = true
                                }
                                // The 651 × 320 box is set even when no crop URL is built. For
                                // example, 1000 × 300 gets a centre crop 400 px wide (4 × 300 /
                                // 3).
                                nineGridImageInfo.imageViewX = maxContentWidth
                                nineGridImageInfo.imageViewY = maxImageViewHeight
                            } else {
                                nineGridImageInfo.imageViewX = imageViewWidth
                                nineGridImageInfo.imageViewY = imageViewHeight
                            }
                        }
                        else -> { // 小图不变
                            nineGridImageInfo.imageViewX = imageViewWidth
                            nineGridImageInfo.imageViewY = imageViewHeight
                        }
                    }
                } else {
                    nineGridImageInfo.imageViewX = 0
                    nineGridImageInfo.imageViewY = 0
                }
            } else {
                // 多图
                for (maskImage in imageInfos) {
                    val maxImageViewWidth1: Int
                    val imageViewWidth = maskImage.imageViewWidth
                    val imageViewHeight = maskImage.imageViewHeight
                    // Only known, oversized images more than twice as tall as wide, or twice as
                    // wide as tall, reach solveLongBitmap, which may rewrite their source size
                    // before scaling.
                    if (imageViewWidth != 0 && imageViewHeight != 0 && (imageViewWidth > maxContentWidth || imageViewHeight > maxImageViewWidth)) {
                        val ration = imageViewHeight.toFloat() / imageViewWidth.toFloat()
                        if (ration > 2.0f || ration < 0.5f) {
                            solveLongBitmap(ration, maskImage)
                        }
                    }
                    // With maxContentWidth 651, the cell width is 325 for two images and 217 for
                    // three or more.
                    maxImageViewWidth1 = if (size == 2) {
                        maxContentWidth / 2
                    } else {
                        maxContentWidth / 3
                    }
                    solveBitmaps(maxImageViewWidth1, maskImage)
                }
            }
        }
        AppMethodBeat.o(29833)
    }

    private fun solveBitmaps(maxImageViewWidth: Int, image: NineGridImageInfo){
        // Returning here avoids dividing by zero and leaves imageViewX and imageViewY as they
        // were.
        if (maxImageViewWidth == 0) {
            return
        }
        when {
            image.imageViewWidth > maxImageViewWidth -> {
                // The height shrinks by the same factor as the width; for example, 900 × 1800 in a
                // 217 cell becomes 217 × 434.
                val imageHeight = image.imageViewHeight / (image.imageViewWidth.toFloat() / maxImageViewWidth.toFloat())
                image.imageViewX = maxImageViewWidth
                image.imageViewY = imageHeight.toInt()
            }
            else -> {
                image.imageViewX = image.imageViewWidth
                image.imageViewY = image.imageViewHeight
            }
        }
    }
    fun cropTopUrl(originUrl: String, top: Int): String? {
        AppMethodBeat.i(29875)

        // The crop height goes after the x, and the crop is anchored to the top.
        val result =  "$originUrl?imageMogr2/crop/x$top/gravity/north"
        AppMethodBeat.o(29875)

        return result
    }

    private fun cropCenterUrl(originUrl: String, width: Int): String? {
        AppMethodBeat.i(29882)

        // The width goes before the x, and there is no gravity segment, unlike cropTopUrl.
        val result =  "$originUrl?imageMogr2/crop/${width}x"
        AppMethodBeat.o(29882)
        return result
    }

    /**
     * 计算长图的展示高度和裁剪
     * @param ration            高宽比
     */
    private fun solveLongBitmap(ration: Float, image: NineGridImageInfo) {
        AppMethodBeat.i(29850)
        // Nothing happens unless a big image URL exists and no crop URL was set earlier.
        if (ration > 2 && !TextUtils.isEmpty(image.bigImageUrl)) {
            if (TextUtils.isEmpty(image.cropUrl)) {
                image.cropUrl = cropTopUrl(image.bigImageUrl, image.imageViewWidth * 2)
                image.isLongBitmap = true
                // Sets the source height to the cropped height, so solveBitmaps scales the cropped
                // shape; for example, 900 × 3000 becomes 900 × 1800.
                image.imageViewHeight = 2 * image.imageViewWidth
            }
        } else if (ration < 0.5 && !TextUtils.isEmpty(image.bigImageUrl)) {
            if (TextUtils.isEmpty(image.cropUrl)) {
                // Sets the source width to 4/3 of the height before the URL is built; for example,
                // 1000 × 300 becomes 400 × 300.
                image.imageViewWidth = (4 * image.imageViewHeight / 3.toFloat ()).toInt()
                image.cropUrl = cropCenterUrl(image.bigImageUrl, image.imageViewWidth)
                image.isLongBitmap = true
            }
        }
        AppMethodBeat.o(29850)
    }
}
