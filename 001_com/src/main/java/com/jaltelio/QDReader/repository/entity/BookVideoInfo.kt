/*
 * Holds a book video's image and URL strings from JSON; both default to empty strings.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class BookVideoInfo(

        @SerializedName("BookVideoImage")
        val bookVideoImage: String = "",
        @SerializedName("BookVideoUrl")
        val bookVideoUrl: String = ""
)
