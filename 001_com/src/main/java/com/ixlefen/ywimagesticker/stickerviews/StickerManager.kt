package com.ixlefen.ywimagesticker.stickerviews

import android.graphics.Matrix

/**
 * The stickers on the editing layer, in drawing order (last drawn is on top). One sticker at a
 * time has the focus, shown by its border.
 */
object StickerManager {

    private val stickers = mutableListOf<StickerItem>()

    @JvmStatic
    fun getStickerList(): List<StickerItem> = stickers

    @JvmStatic
    fun addSticker(sticker: StickerItem) {
        if (!stickers.contains(sticker)) {
            stickers.add(sticker)
        }
    }

    @JvmStatic
    fun removeSticker(sticker: StickerItem) {
        stickers.remove(sticker)
    }

    @JvmStatic
    fun removeAllSticker() {
        stickers.clear()
    }

    /** Gives the focus (border) to this sticker only and brings it to the top. */
    @JvmStatic
    fun setFocusSticker(sticker: StickerItem) {
        stickers.forEach { it.showBorder = it === sticker }
        if (stickers.remove(sticker)) {
            stickers.add(sticker)
        }
        stickers.forEachIndexed { index, item -> item.zOrder = index + 1 }
    }

    @JvmStatic
    fun clearAllFocus() {
        stickers.forEach { it.showBorder = false }
    }

    /** The topmost sticker under the point (view coordinates), or null. */
    @JvmStatic
    fun getSticker(x: Float, y: Float): StickerItem? {
        val inverse = Matrix()
        val point = FloatArray(2)
        for (i in stickers.indices.reversed()) {
            val sticker = stickers[i]
            if (!sticker.matrix.invert(inverse)) {
                continue
            }
            point[0] = x
            point[1] = y
            inverse.mapPoints(point)
            if (sticker.bounds.contains(point[0], point[1])) {
                return sticker
            }
        }
        return null
    }
}
