/*
 * Keeps audio book items in one shared LRU cache, keyed by Long and created on first access.
 */
package com.jaltelio.QDReader.bll.manager

import androidx.collection.LruCache
import com.jaltelio.QDReader.repository.entity.AudioBookItem

object AudioCacheManager {

    val cachedBooks: LruCache<Long, AudioBookItem> by lazy {
        val lruCache = object : LruCache<Long, AudioBookItem>(50) {
            // Each entry counts as one, so the capacity of 50 is a count of items.
            override fun sizeOf(key: Long, item: AudioBookItem): Int {
                return 1
            }
        }

        lruCache
    }
}
