/*
 * Models one book entry from JSON, with its author name, status, category and an action URL
 * string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default and the class is not Parcelable. The text fields are nullable, so
 * null JSON strings fit, while the id and word count are Long.
 */
data class AuthorRecBook(
        /**
         * BookId : 0
         * BookName : string
         * AuthorName : string
         * Status : string
         * Category : string
         * WordsCount : 0
         * ActionUrl : string
         */

        @SerializedName("BookId")
        val bookId: Long,
        @SerializedName("BookName")
        val bookName: String?,
        @SerializedName("AuthorName")
        val authorName: String?,
        @SerializedName("Status")
        val status: String?,
        @SerializedName("Category")
        val category: String?,
        @SerializedName("WordsCount")
        val wordsCount: Long,
        @SerializedName("ActionUrl")
        val actionUrl: String?
)
