package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * 菜单 banner
 */
data class ReadMenuAd constructor(
    @SerializedName("Icon") val icon: String? = null,
    @SerializedName("Text") val text: String? = null,
    @SerializedName("ActionUrl") val actionUrl: String? = null
)
