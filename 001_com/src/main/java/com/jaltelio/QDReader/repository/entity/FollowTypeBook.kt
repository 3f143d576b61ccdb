/*
 * Describes a followed book as Gson decodes it, matching JSON keys by the SerializedName strings
 * rather than by property names.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * wordsCount is a non-null Long, so a missing key decodes to 0.
 */
data class FollowTypeBook(
    @SerializedName("ActionUrl")
    val actionUrl: String?,
    @SerializedName("AuthorName")
    val authorName: String?,
    @SerializedName("BookId")
    val bookId: Long,
    @SerializedName("BookName")
    val bookName: String?,
    @SerializedName("Status")
    val status: String?,
    @SerializedName("WordsCount")
    val wordsCount: Long
)
