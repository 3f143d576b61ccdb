/*
 * Models one book in an author's book list, read from JSON and passable between Android
 * components.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so a JSON key that is missing leaves 0 or an empty string.
 */
@Parcelize
data class AuthorBookInfo(
        /**
         * BookId : 0
         * BookName : string
         * WordsCount : 0
         */

        @SerializedName("BookId")
        val bookId: Long = 0,
        @SerializedName("BookName")
        val bookName: String = "",
        @SerializedName("WordsCount")
        val wordsCount: Int = 0
) : Parcelable
