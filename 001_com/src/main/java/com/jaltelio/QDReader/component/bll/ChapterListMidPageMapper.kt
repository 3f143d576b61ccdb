/*
 * Merges a fetched BookMidPage into a given chapter list as an RxJava Function, following the same
 * steps as BookChapterList.combineChapterListFlow. In this version the added entries get ChapterId
 * 0 and no UpdateTime. The merged list is sorted with BookChapterList.sortChapterList and returned
 * as a single-item Observable.
 */
package com.jaltelio.QDReader.component.bll

import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.jaltelio.QDReader.repository.entity.midpage.BookMidPage
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.ArrayList

/**
 * 合并章节列表与中间页数据
 */
internal class ChapterListMidPageMapper(private val chapterList: List<ChapterItem>?) :
    Function<BookMidPage, ObservableSource<out List<ChapterItem>>> {

    override fun apply(response: BookMidPage): ObservableSource<out List<ChapterItem>> {
        val resultList = ArrayList<ChapterItem>()
        // A null or empty chapter list skips the merge, so the response is ignored and an empty
        // list is emitted.
        if (!chapterList.isNullOrEmpty()) {
            resultList.addAll(chapterList)
            for (chapterMidPage in response.chapters) {
                val listIterator = chapterList.listIterator()
                while (listIterator.hasNext()) {
                    val chapterItem = listIterator.next()
                    // Each chapter with a matching ChapterId gets its own copies of the mid pages,
                    // so a repeated ChapterId repeats them.
                    if (chapterItem.ChapterId == chapterMidPage.ChapterId) {
                        if (!chapterMidPage.midPageList.isNullOrEmpty()) {
                            for ((midPageIndex, midPage) in chapterMidPage.midPageList.withIndex()) {
                                val midPageItem = ChapterItem()
                                midPageItem.ChapterName = midPage.midpageName
                                midPageItem.midPageId = midPage.midPageId
                                // Here mid-page entries carry ChapterId 0, while the Flow version
                                // keeps the chapter's ID.
                                midPageItem.ChapterId = 0L
                                midPageItem.ShowOrder = chapterItem.ShowOrder
                                midPageItem.IsVip = chapterItem.IsVip
                                midPageItem.VolumeCode = chapterItem.VolumeCode
                                // 中间页条目
                                midPageItem.chapterType = 2
                                // The index is 1-based, so a chapter's two mid pages get 1 and 2
                                // and sort in that order after their shared ShowOrder.
                                midPageItem.midPageIndex = midPageIndex + 1
                                resultList.add(midPageItem)
                            }
                        }
                    }
                }
            }
            BookChapterList.sortChapterList(resultList)
        }
        return Observable.just(resultList.ifEmpty { ArrayList() })
    }
}
