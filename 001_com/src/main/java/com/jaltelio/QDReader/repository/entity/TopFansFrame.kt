/*
 * Describes one fan ranking row that Gson builds from JSON: user id, nickname, amount, fame type,
 * image and user tags.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The JSON key TitleInfoList maps to userTagList, and every field has a default, so a no-argument
 * instance is possible.
 */
data class TopFansFrame(@SerializedName("UserId")
                        val userId: Long = 0,
                        @SerializedName("NickName")
                        val nickName: String? = null,
                        @SerializedName("Amount")
                        val amount: Int = 0,
                        @SerializedName("FameType")
                        val fameType: Int = 0,
                        @SerializedName("ImageUrl")
                        val imageUrl: String? = null,
                        @SerializedName("TitleInfoList")
                        val userTagList: List<UserTag> = ArrayList<UserTag>())
