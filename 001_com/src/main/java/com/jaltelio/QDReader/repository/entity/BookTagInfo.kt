/*
 * Describes one book tag, which Gson fills from the JSON keys named in each SerializedName.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * isHonorTag and tagId have no defaults, so Kotlin callers must pass both.
 */
data class BookTagInfo(
        @SerializedName("Type") val type: Int = 0,
        @SerializedName("TagName") val tagName: String = "",
        @SerializedName("TagIcon") val TagIcon: String = "",
        var parentBookId: Long = 0L,
        @SerializedName("StatId") var statId: String = "",
        @SerializedName("IsHonorTag") val isHonorTag: Boolean,
        @SerializedName("TagId") var tagId: Long)
