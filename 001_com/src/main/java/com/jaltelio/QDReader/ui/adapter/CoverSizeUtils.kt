/*
 * Computes a cover height in pixels from a third of the screen width, less side margins and gaps,
 * scaled by the screen's height-to-width ratio, or a fixed 214 dp when either screen dimension is
 * zero.
 */
package com.jaltelio.QDReader.ui.adapter

import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 计算封面高度
 * @return 封面高度，单位 px
 */
fun getCoverSize() = calcCoverSize()

private fun calcCoverSize(): Int {
    AppMethodBeat.i(31098)
    val eleLeft = 12f // 单位 dp

    val eleCross = 8f
    val screenWidth = ScreenUtil.getScreenWidth()
    val screenHeight = ScreenUtil.getScreenHeight()
    val coverHeight: Int
    if (screenWidth == 0 || screenHeight == 0) {
        coverHeight = DensityUtil.dpToPx(214f)
    } else {
        // Example, if 12 dp is 36 px and 8 dp is 24 px on a 1080x2340 screen: (1080-72-48)/3 =
        // 320, then 320*2340/1080 truncates to 693.
        val usableWidth =
            (screenWidth - DensityUtil.dpToPx(eleLeft) * 2.toInt() - DensityUtil.dpToPx(eleCross) * 2) / 3

        coverHeight = (usableWidth * (screenHeight.toFloat() / screenWidth)).toInt()
    }
    AppMethodBeat.o(31098)
    return coverHeight
}
