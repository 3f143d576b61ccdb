package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * A book recommended on a book's last page ("also read" and "recommend"); rankId is its place in
 * the list, from 1. sp is reported when the book is opened.
 */
data class RecBookItem(
    @SerializedName("BookId") var bookId: Long = 0,
    @SerializedName("BookName") var bookName: String? = null,
    @SerializedName("CategoryName") var categoryName: String? = null,
    @SerializedName("WordsCount") var wordsCount: Long = 0,
    @SerializedName("RankId") var rankId: Int = 0,
    @SerializedName("Sp") var sp: String? = null
)
