/*
 * Builds a book's chapter catalogue as Kotlin Flows: one merges the local chapter list with
 * mid-page entries fetched from the Argus API, and the other fetches the IDs of bought chapters.
 * Each mid page found for a chapter becomes an extra ChapterItem. That item copies the chapter's
 * VIP flag, volume code and show order, so sortChapterList places it next to its chapter. In both
 * flows an exception thrown upstream is caught and turned into an empty list instead of an error.
 */
package com.jaltelio.QDReader.component.bll

import android.text.TextUtils
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.repository.entity.ChapterItem
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class BookChapterList {
    companion object {
        @JvmStatic
        suspend fun combineChapterListFlow(bookId: Long): Flow<List<ChapterItem>> =
            flow<List<ChapterItem>> {
                val resultList = ArrayList<ChapterItem>()
                val chapterManager = QDChapterManager.getInstance(bookId, true)
                val chapterList = chapterManager.chapterListCopy
                // A failed mid-page request is logged and treated as null, so the plain chapter
                // list is still emitted rather than falling through to the catch below.
                val midPage = try {
                    RetrofitManager.getArgusApi().getMidPageBookChapters(bookId)
                } catch (e: Exception) {
                    Logger.exception(e)
                    null
                }
                // resultList is its own ArrayList, so the mid-page items added and the sort below
                // act on it and not on chapterList.
                resultList.addAll(chapterList)
                // Merging needs a successful response with data and a non-empty local list;
                // otherwise resultList is emitted unsorted, in chapterList's order.
                if (midPage != null && midPage.isSuccess && midPage.data != null && chapterList.isNotEmpty()) {
                    for (chapterMidPage in midPage.data.chapters) {
                        // Every chapter with a matching ChapterId receives the mid pages, so a
                        // ChapterId repeated in chapterList yields one set of mid-page entries per
                        // repeat.
                        for (chapterItem in chapterList) {
                            if (chapterItem.ChapterId == chapterMidPage.ChapterId) {
                                if (!chapterMidPage.midPageList.isNullOrEmpty()) {
                                    for ((midPageIndex, midPage) in chapterMidPage.midPageList.withIndex()) {
                                        val midPageItem = ChapterItem()
                                        midPageItem.ChapterName = midPage.midpageName
                                        midPageItem.ChapterId = chapterMidPage.ChapterId
                                        midPageItem.midPageId = midPage.midPageId
                                        // Copying ShowOrder, IsVip and VolumeCode gives the mid
                                        // page the same leading sort keys as its chapter.
                                        midPageItem.ShowOrder = chapterItem.ShowOrder
                                        midPageItem.IsVip = chapterItem.IsVip
                                        midPageItem.VolumeCode = chapterItem.VolumeCode
                                        midPageItem.UpdateTime = midPage.updateTime
                                        midPageItem.UpdateTimeStr = TimeUtil.formatTime(midPage.updateTime)
                                        // 中间页条目
                                        midPageItem.chapterType = 2
                                        // The index is 1-based: a chapter with ShowOrder 5 and two
                                        // mid pages yields two entries with ShowOrder 5 and
                                        // midPageIndex 1 and 2.
                                        midPageItem.midPageIndex = midPageIndex + 1
                                        resultList.add(midPageItem)
                                    }
                                }
                            }
                        }
                    }
                    sortChapterList(resultList)
                }
                emit(resultList)
            }.catch {
                emit(ArrayList())
            }

        @JvmStatic
        suspend fun getVipChapterFlow(bookId: Long): Flow<List<Long>> =
            flow<List<Long>> {
                var result: List<Long> = ArrayList()
                // Emits the bought chapter IDs from the response; a null or unsuccessful response
                // gives an empty list, and an exception is caught below with the same result.
                val response = RetrofitManager.getArgusApi().getBoughtChapterIds(bookId)
                if (response != null && response.isSuccess) {
                    result = response.data
                }
                emit(result)
            }.catch {
                emit(ArrayList())
            }

        @JvmStatic
        fun sortChapterList(chapterList: List<ChapterItem>) {
            Collections.sort(
                chapterList
            ) { a, b ->
                if (a == null && b == null) return@sort 0
                // A null element sorts before any non-null one.
                if (a == null || b == null) return@sort if (a == null) -1 else 1
                // Keys apply in this order: IsVip, numeric volume, ShowOrder, ExtendChapterIndex,
                // midPageIndex, UpdateTime; each later key only breaks ties of the earlier ones.
                if (a.IsVip > b.IsVip) return@sort 1
                if (a.IsVip < b.IsVip) return@sort -1
                // -1 stands for an empty or non-numeric VolumeCode, whose parse error is logged,
                // so such items sort before any volume code that parses, such as "0".
                var aVolumeCode: Long = -1
                var bVolumeCode: Long = -1
                try {
                    if (!TextUtils.isEmpty(a.VolumeCode)) {
                        aVolumeCode = a.VolumeCode.toLong()
                    }
                } catch (e: Exception) {
                    Logger.exception(e)
                }
                try {
                    if (!TextUtils.isEmpty(b.VolumeCode)) {
                        bVolumeCode = b.VolumeCode.toLong()
                    }
                } catch (e: Exception) {
                    Logger.exception(e)
                }
                if (aVolumeCode > bVolumeCode) return@sort 1
                if (aVolumeCode < bVolumeCode) return@sort -1
                if (a.ShowOrder > b.ShowOrder) return@sort 1
                if (a.ShowOrder < b.ShowOrder) return@sort -1
                if (a.ExtendChapterIndex > b.ExtendChapterIndex) return@sort 1
                if (a.ExtendChapterIndex < b.ExtendChapterIndex) return@sort -1
                if (a.midPageIndex > b.midPageIndex) return@sort 1
                if (a.midPageIndex < b.midPageIndex) return@sort -1
                // Items equal on every key compare as 0, and because Collections.sort is stable
                // they keep their existing relative order.
                if (a.UpdateTime < b.UpdateTime) -1 else if (a.UpdateTime == b.UpdateTime) 0 else 1
            }
        }
    }
}
