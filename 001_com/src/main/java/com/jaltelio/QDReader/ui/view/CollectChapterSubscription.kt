/*
 * Keeps the directory view's chapter list and bought chapter ids in step with two flows. The
 * latest values of both are paired into one object on the default dispatcher. The collector then
 * writes them into the view and refreshes the list and floating view.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package com.jaltelio.QDReader.ui.view

import com.jaltelio.QDReader.component.bll.BookChapterList
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.midpage.BookChapterConcat
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/**
 * 需要在协程域中调用
 */
internal suspend fun QDReaderDirectoryViewV2.collectChapterSubscription(resetChapterIndex: Boolean) {
    AppMethodBeat.i(29028)
    val buyFlow = BookChapterList.getVipChapterFlow(mQDBookId)
    val chapterFlow = BookChapterList.combineChapterListFlow(mQDBookId)
    // combine emits nothing until each flow has emitted once, then re-emits whenever either flow
    // emits, pairing it with the other's latest value.
    combine(
        buyFlow,
        chapterFlow
    ) { buyArray: List<Long>, chapterList ->
        BookChapterConcat(buyArray.toLongArray(), chapterList.toMutableList())
    }.flowOn(Dispatchers.Default)
        .collect {
            mBuyChapters = it.buyChapter
            // A null or empty chapter list keeps the old mChapters, but the buy data and refresh
            // below still apply.
            if (!it.chapterItems.isNullOrEmpty()) {
                removeCopyRightChapter(it.chapterItems)
                // Clears and refills the existing list instead of replacing the reference.
                mChapters.clear()
                mChapters.addAll(it.chapterItems)
                if (resetChapterIndex) {
                    // 用最新的index覆盖
                    mCurrentChapterIndex = getScrollToPosition()
                    setupPage()
                }
                Logger.d("dirlog", "mChapters aaa : ${mChapters.size}")
            }
            notifyDataSetChanged()
            setupFloatingView(false)
        }
    // Reached only once the combined flow completes normally.
    AppMethodBeat.o(29028)
}
