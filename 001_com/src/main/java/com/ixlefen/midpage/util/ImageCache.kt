package com.ixlefen.midpage.util

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The SDK's memory cache of loaded bitmaps by url (or scaled key), bounded to an eighth of the
 * heap by byte size.
 */
object ImageCache {
    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8 / 1024).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    @JvmStatic
    fun saveBitmap(url: String, bitmap: Bitmap) {
        cache.put(url, bitmap)
    }

    @JvmStatic
    fun getBitmap(url: String): Bitmap? = cache.get(url)

    @JvmStatic
    fun clear() {
        cache.evictAll()
    }
}
