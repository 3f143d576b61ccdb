/*
 * Gson maps one recommended user's JSON object into these fields, each bound to its capitalized
 * key through SerializedName.
 */
package com.jaltelio.QDReader.repository.entity.follow

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.UserTag

data class RecommendFollowBean(
    @SerializedName("FavorStatus")
    val favorStatus: Int,
    @SerializedName("TitleInfo")
    val titleInfo: MutableList<UserTag>,
    @SerializedName("UserId")
    val userId: Long,
    @SerializedName("UserImage")
    val userImage: String,
    @SerializedName("UserName")
    val userName: String,
    @SerializedName("Text")
    val text: String
)
