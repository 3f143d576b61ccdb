package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The book detail page's data (argus getBookDetail).
 */
data class BookDetail(
        @SerializedName("BaseBookInfo") val baseBookInfo: BaseBookInfo? = null
) {
    /**
     * A series book points at its source book, as QDBookDetailActivity.isForSeriesBook does.
     */
    val isForSeriesBook: Boolean
        get() = (baseBookInfo?.sourceBookId ?: 0) > 0
}
