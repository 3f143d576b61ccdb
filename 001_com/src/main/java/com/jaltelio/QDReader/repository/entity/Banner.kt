/*
 * Maps a banner's JSON BackImgUrl and ActionUrl to nullable image and action URLs.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("BackImgUrl")
    val topicBannerImgUrl: String? = "",
    @SerializedName("ActionUrl")
    val topicBannerActionUrl: String? = ""
)
