/*
 * Holds one book's summary as read from JSON, with each SerializedName giving the capitalized key,
 * and is Parcelable so it can pass between Android components.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so a no-argument constructor exists and keys absent from the JSON
 * keep 0 or an empty string.
 */
@Parcelize
data class BookLabelItem(
        @SerializedName("BookId")
        val bookId: Long = 0,
        @SerializedName("BookName")
        var bookName: String = "",
        @SerializedName("AuthorId")
        var authorId: Long = 0,
        @SerializedName("AuthorName")
        var authorName: String = "",
        @SerializedName("BookStatus")
        var bookStatus: String = "",
        @SerializedName("Description")
        var description: String = "",
        @SerializedName("CategoryName")
        var categoryName: String = "",

        @SerializedName("WordsCount")
        var wordsCount: Long = 0//字数
): Parcelable
