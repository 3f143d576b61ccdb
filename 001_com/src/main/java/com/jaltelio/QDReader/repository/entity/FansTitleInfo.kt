/*
 * Holds one title record decoded by Gson. Its three integer type codes default to zero, and its
 * name and image stay null when the keys are absent.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class FansTitleInfo(
        @SerializedName("TitleType")
        val titleType: Int = 0,
        @SerializedName("TitleSubType")
        val titleSubType: Int = 0,
        @SerializedName("TitleShowType")
        val titleShowType: Int = 0,
        @SerializedName("TitleName")
        val titleName: String? = null,
        @SerializedName("TitleImage")
        val titleImage: String? = null
)
