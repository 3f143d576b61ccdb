/*
 * Describes a book list as Gson reads it: author, name, counts, update time and user ID, plus its
 * books as nested RelatedBook entries.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; the JSON key
 * Id fills bookListId.
 */
data class RelatedBookList(
        @SerializedName("AuthorHeadImg")
        var authorHeadImg: String = "",
        @SerializedName("AuthorName")
        var authorName: String = "",
        @SerializedName("BookCount")
        var bookCount: Long = 0,
        @SerializedName("Books")
        var books: MutableList<RelatedBook> = mutableListOf(),
        @SerializedName("CollectCount")
        var collectCount: Long = 0,
        @SerializedName("Id")
        var bookListId: Long = 0,
        @SerializedName("Name")
        var name: String = "",
        @SerializedName("UpdateTime")
        var updateTime: Long = 0,
        @SerializedName("UserId")
        var userId: Long = 0
)
