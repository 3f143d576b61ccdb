package com.jaltelio.QDReader.repository.entity.follow

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.UserTag

/**
 * The author of a comment or reply in a follow feed.
 */
data class UserInfo(
        @SerializedName("UserId")
        val userId: Long = 0,

        @SerializedName("Name")
        val name: String? = null,

        @SerializedName("HeadImage")
        val headImage: String? = null,

        @SerializedName("FrameId")
        val frameId: Long = 0,

        @SerializedName("FrameUrl")
        val frameUrl: String? = null,

        @SerializedName("UserTitles")
        val userTitles: List<UserTag>? = null
)
