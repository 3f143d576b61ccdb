package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The little that is needed to put a book on the shelf (ArgusApi.getBookMiniInfo). bookType 1 is
 * a text book, 2 an audio book.
 */
data class QDBookMiniInfoItem(
    @SerializedName("BookId") val qDBookId: Long = 0,
    @SerializedName("BookName") val bookName: String? = null,
    @SerializedName("BookType") val bookType: Int = 0,
    @SerializedName("AuthorName") val authorName: String? = null,
    @SerializedName("BookStatus") val status: String? = null,
    @SerializedName("IsPublication") val isPublication: Int = 0,
    @SerializedName("IsJingPai") val isJingPai: Int = 0,
    @SerializedName("ChargeType") val chargeType: Int = 0,
    @SerializedName("Adid") val adid: Long = 0,
    @SerializedName("SourceBookId") val sourceBookId: Long = 0,
    @SerializedName("LastChapterId") val lastChapterId: Long = 0,
    @SerializedName("LastChapterName") val lastChapterName: String? = null,
    @SerializedName("LastChapterTime") val lastChapterTime: Long = 0,
    @SerializedName("BookLevel") val bookLevel: Int = 0,
    @SerializedName("BookMode") val bookMode: Int = 0,
    @SerializedName("CategoryName") val categoryName: String? = null
)
