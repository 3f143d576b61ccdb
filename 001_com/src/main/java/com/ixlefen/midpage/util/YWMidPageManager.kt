/*
 * Holds shared mid-page state behind one lazily created instance. Page models are keyed by book,
 * chapter and page id, interaction widgets by book, page and widget id, and there is one
 * open-action cache, while bitmaps are passed straight through to ImageCache. destroy empties
 * every store, so data saved before it must be saved again afterwards.
 */
package com.ixlefen.midpage.util

import android.graphics.Bitmap
import com.ixlefen.midpage.entity.YWMidPageModel
import kotlin.LazyThreadSafetyMode

class YWMidPageManager private constructor() {

    companion object {
        @JvmStatic
        val INSTANCE: YWMidPageManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            val single = YWMidPageManager()
            single
        }
    }

    private val sBackgroundHashMap = HashMap<String, Bitmap>()

    private val sMidPageExtraInfoMap = HashMap<String, YWMidPageModel.MidPageItem2>()
    private val sMidPageOpenActionUrlCache: MidPageOpenCache = MidPageOpenCache()

    private fun getMidPageExtraKey(bookId: Long, chapterId: Long, pageId: Long): String {
        // Example: book 1, chapter 2 and page 3 give "mid_page_1 _ 2 _ 3". Save and get both build
        // their key here, so a lookup matches only when all three ids are equal.
        return "mid_page_" + bookId + " _ " + chapterId + " _ " + pageId
    }

    fun saveMidPageInfoById(
        bookId: Long,
        chapterId: Long,
        pageId: Long,
        extra: YWMidPageModel.MidPageItem2?
    ) {
        // A null extra stores nothing and leaves any earlier entry for the same key in place.
        extra?.apply {
            val key = getMidPageExtraKey(bookId, chapterId, pageId)
            this@YWMidPageManager.sMidPageExtraInfoMap[key] = extra
        }
    }

    fun getMidPageInfoById(
        bookId: Long,
        chapterId: Long,
        pageId: Long
    ): YWMidPageModel.MidPageItem2? {
        val key = getMidPageExtraKey(bookId, chapterId, pageId)

        return sMidPageExtraInfoMap[key]
    }


    fun saveImageBitmap(url: String, bitmap: Bitmap) {
        ImageCache.saveBitmap(url, bitmap)
    }

    fun getImageBitmap(url: String): Bitmap? {
        return ImageCache.getBitmap(url)
    }

    fun getOpenActionUrlCache(): MidPageOpenCache {
        return sMidPageOpenActionUrlCache
    }

    private val interactionCommentMap = HashMap<String, YWMidPageModel.MidPageItem2.Widget>()

    fun add(bean: YWMidPageModel.MidPageItem2.Widget) {
        // The key joins the book id, the page id and the widget id as strings, the key the
        // comment list hands back (ActionUrlProcess: bookID + pageID + widgetId). The leading ""
        // forces string concatenation. A widget with the same three values replaces the earlier one.
        interactionCommentMap["" + bean.trackInfo.bookId + bean.trackInfo.pageId + bean.widgetConfig.widgetId] =
            bean
    }

    /**
     * Bitmaps in sBackgroundHashMap are recycled before the map is cleared, so they must not be
     * drawn afterwards. The open-action cache object is kept, but its open flag is reset to false.
     */
    fun destroy() {
        ImageCache.clear()
        for (bitmapEntry in sBackgroundHashMap) {
            val bitmap = bitmapEntry.value
            bitmap.recycle()
        }
        sBackgroundHashMap.clear()
        sMidPageOpenActionUrlCache.isNeedOpenMidPage = false
        sMidPageExtraInfoMap.clear()
        interactionCommentMap.clear()
    }

    /**
     * Expects the key built by add: book id, page id and widget id joined with no separator.
     */
    operator fun get(key: String): YWMidPageModel.MidPageItem2.Widget? {
        return interactionCommentMap[key]
    }
}
