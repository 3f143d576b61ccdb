/*
 * Holds a book's list of parts, null when the JSON lacks it, alongside an integer position.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class BookPartInfo(
        @SerializedName("BookPartList")
        val bookPartList: List<BookPartItem>? = null,
        @SerializedName("Position")
        val position:Int
)
