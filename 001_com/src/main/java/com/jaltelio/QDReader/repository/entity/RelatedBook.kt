/*
 * Holds one related book's ID, name and level, filled by Gson from the capitalized JSON keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class RelatedBook(
        @SerializedName("BookId")
        var bookId: Long = 0,
        @SerializedName("BookName")
        var bookName: String = "",
        @SerializedName("BookLevel")
        var bookLevel: Int = 0
)
