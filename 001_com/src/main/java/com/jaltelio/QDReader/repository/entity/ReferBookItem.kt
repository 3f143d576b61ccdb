/*
 * Describes one referred book read from JSON by Gson; parentBookId and col have no SerializedName,
 * so Gson matches them by their own field names.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Because bookId and several other parameters have no default, Kotlin generates no no-argument
 * constructor; Gson then creates the object without calling the constructor, so these defaults
 * take effect only when the class is built from Kotlin code.
 */
data class ReferBookItem(
    @SerializedName("AlgInfo") var algInfo: String = "",
    @SerializedName("BookId") val bookId: Long,
    @SerializedName("BookName") var bookName: String = "",
    @SerializedName("BssReadTotal") val bssReadTotal: Long,
    @SerializedName("BookLevel") val bookLevel: Int,
    @SerializedName("AuthorName") var authorName: String = "",
    @SerializedName("CategoryId") val categoryId: Int,
    @SerializedName("CategoryName") var categoryName: String = "",
    @SerializedName("BookStatus") val bookStatus: Int,
    @SerializedName("WordsCount") val wordsCount: Long,
    @SerializedName("AlsoReadPercent") val alsoReadPercent: Int,
    @SerializedName("Description") var description: String = "",
    var parentBookId: Long,
    var col: String = ""
)
