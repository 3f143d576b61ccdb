/*
 * Computes the visible width and height, as a CropSize, for showing media of a given aspect ratio
 * inside a container, using 0.5625 (9:16) as the reference ratio. Each function picks one side to
 * fill and derives the other side from the ratio, truncating to Int.
 */
package com.jaltelio.QDReader.ui.view.midpage

import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.math.abs

/**
 * 适配16x9，确保另一边小于容器宽高
 */
fun calcFitSize16x9(width: Int, height: Int): CropSize {
    AppMethodBeat.i(28842)
    val expW = width.toDouble()
    val expH = height.toDouble()

    // Input narrower than 9:16 fills the width (e.g. 900x2000 gives 900x1600); otherwise it fills
    // the height (e.g. 1080x1600 gives 900x1600), so the 9:16 box never exceeds the input.
    return if (expW / expH <= 0.5625) {
        CropSize(
                visibleWidth = width,
                visibleHeight = (expW / 0.5625).toInt()
        )
    } else {
        CropSize(
                visibleWidth = (expH * 0.5625).toInt(),
                visibleHeight = height
        )
    }.also { AppMethodBeat.o(28842) }
}

/**
 * 比例不小于9:16时按高度展开，否则按宽度展开，另一边按比例计算
 */
fun calcFitWidth(fixWidth: Int, maxHeight: Int, expW: Int, expH: Int): CropSize {
    AppMethodBeat.i(28853)
    val expRatio = expW.toDouble() / expH
    // Media at 9:16 or wider fills maxHeight and scales the width, e.g. a 1:1 ratio with maxHeight
    // 800 gives 800x800; narrower media fills fixWidth instead.
    return if (expRatio >= 0.5625) {
        CropSize(
                visibleWidth = (maxHeight * expRatio).toInt(),
                visibleHeight = maxHeight
        )
    } else {
        CropSize(
                visibleWidth = fixWidth,
                visibleHeight = (fixWidth / expRatio).toInt()
        )
    }.also { AppMethodBeat.o(28853) }
}

/**
 * 宽度固定为容器宽度，高度按比例计算，但不超过容器高度
 */
fun calcFitHeight(maxWidth: Int, fixHeight: Int, expW: Int, expH: Int): CropSize {
    AppMethodBeat.i(28892)
    val expRatio = expW.toDouble() / expH
    // If the media is at least as wide as the container, height is maxWidth/ratio, otherwise
    // fixHeight; e.g. a 1000x500 container with 4:1 media gives 1000x250.
    return CropSize(
            visibleWidth = maxWidth,
            visibleHeight = if (expRatio >= maxWidth.toDouble() / fixHeight) (maxWidth / expRatio).toInt() else fixHeight
    ).also { AppMethodBeat.o(28892) }
}

fun calcFitByRatio(maxWidth: Int, maxHeight: Int, expW: Int, expH: Int): CropSize {
    AppMethodBeat.i(28861)
    // Height follows only from maxWidth and the ratio, with no cap.
    return CropSize(
            visibleWidth = maxWidth,
            visibleHeight = (maxWidth / (expW.toDouble() / expH)).toInt()
    ).also { AppMethodBeat.o(28861) }
}

/**
 * 接近9:16的比例视为9:16；比例和容器都不宽于9:16时按容器高度展示，否则按容器宽度展示
 */
fun calcFitRatioSnap16x9(maxWidth: Int, maxHeight: Int, expW: Int, expH: Int): CropSize {
    AppMethodBeat.i(28879)
    var expRatio = expW.toDouble() / expH
    // Ratios within 0.01125 (2%) of 9:16 snap to it, e.g. 0.56 becomes 0.5625.
    if (abs(expRatio - 0.5625) <= 0.01125) {
        // 接近16/9比例，则设置为固定比例
        expRatio = 0.5625
    }
    // Fills maxHeight only when both the media and the container are no wider than 9:16; otherwise
    // it fills maxWidth.
    return if (expRatio <= 0.5625 && maxWidth.toDouble() / maxHeight <= 0.5625) {
        CropSize(
                visibleWidth = (maxHeight.toDouble() * expRatio).toInt(),
                visibleHeight = maxHeight
        )
    } else {
        CropSize(
                visibleWidth = maxWidth,
                visibleHeight = (maxWidth / expRatio).toInt()
        )
    }.also { AppMethodBeat.o(28879) }
}
