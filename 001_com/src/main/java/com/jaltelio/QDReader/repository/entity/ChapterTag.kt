/*
 * Pairs a numeric tag type with its description, read from JSON.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class ChapterTag(
    @SerializedName("Type")
    val type: Int = 0,
    @SerializedName("Desc")
    val desc: String = ""
)
