package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.BookExtraData
import com.jaltelio.QDReader.repository.entity.LookForItem
import com.jaltelio.QDReader.repository.entity.QDADItem
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Function4

/**
 * Combines four results into a new BookExtraData. adItem is not copied into it, and from
 * recommendBooks only recomBookList and recomBookListCount are kept.
 */
internal object MergeBookDetailFunction6 : Function4<QDADItem, LookForItem, BookExtraData, ArrayList<QDRecomBookListMineTabItem>, BookExtraData> {
    /**
     * Apply some calculation to the input values and return some result.
     *
     * @param adItem the first value
     * @param lookForItem the second value
     * @param recommendBooks the third value
     * @param mineRecommend4th the fourth value
     * @return the result of the function
     */
    override fun apply(
        adItem: QDADItem,
        lookForItem: LookForItem,
        recommendBooks: BookExtraData,
        mineRecommend4th: ArrayList<QDRecomBookListMineTabItem>
    ): BookExtraData {
        AppMethodBeat.i(33210)
        // A fresh object is built, so other fields of recommendBooks are dropped rather than
        // carried over.
        val data = BookExtraData()
        data.lookForItem = lookForItem
        data.recomBookList = recommendBooks.recomBookList
        data.recomBookListCount = recommendBooks.recomBookListCount
        data.bookListMineItems = mineRecommend4th
        AppMethodBeat.o(33210)
        return data
    }

    init {
        AppMethodBeat.i(33214)
        AppMethodBeat.o(33214)
    }
}
