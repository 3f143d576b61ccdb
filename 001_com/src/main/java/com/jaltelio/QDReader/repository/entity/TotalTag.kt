/*
 * Gson fills these tag totals from the JSON keys Count, CommonList and SpecialList.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * count is kept as a String, and it stays empty when its key is absent.
 */
data class TotalTag(
    @SerializedName("Count")
    var count: String = "",
    @SerializedName("CommonList")
    var commonList: MutableList<TagListItem> = mutableListOf(),
    @SerializedName("SpecialList")
    var specialList: MutableList<TagListItem> = mutableListOf()
)
