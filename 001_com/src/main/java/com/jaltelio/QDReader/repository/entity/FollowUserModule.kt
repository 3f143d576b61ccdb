/*
 * Holds one followed user's activity entry, read by Gson, with the upper-case JSON keys mapped to
 * camel-case properties.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class FollowUserModule(
    @SerializedName("DynamicTypeDesc")
    val dynamicTypeDesc: String? = null,
    @SerializedName("Time")
    val time: Long = 0,
    @SerializedName("UserIcon")
    val userIcon: String? = null,
    @SerializedName("UserId")
    val userId: Long = 0,
    @SerializedName("UserName")
    val userName: String? = null,
    @SerializedName("FrameId")
    val frameId: Long = 0,
    @SerializedName("FrameUrl")
    val frameUrl: String? = null,
    @SerializedName("UserTitles")
    val userTitles: List<UserTag>? = null,
    /**
     * 是否关注
     */
    var localFollow: Boolean = false
    )
