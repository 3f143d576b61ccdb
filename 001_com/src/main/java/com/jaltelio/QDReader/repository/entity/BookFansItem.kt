/*
 * Holds one fan entry decoded with Gson. Each property is bound to a capitalized JSON key through
 * @SerializedName, so a property can be renamed freely while the key strings must still match the
 * payload; userTagList, for example, reads the TitleInfoList key.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys absent from the JSON leave 0, null or an empty list.
 */
data class BookFansItem(
        @SerializedName("RealImageUrl")
        val realImageUrl: String? = null,
        @SerializedName("NickName")
        val nickName: String? = null,
        @SerializedName("RankName")
        val rankName: String? = null,
        @SerializedName("Amount")
        val amount: Int = 0,
        @SerializedName("Rank")
        val rank: Int = 0,
        @SerializedName("NumberLevel")
        val numberLevel: Int = 0,
        @SerializedName("UserId")
        val userId: Long = 0,
        @SerializedName("Pos")
        val pos: Int = 0,
        @SerializedName("TitleInfoList")
        val userTagList: List<UserTag> = ArrayList(),

        @SerializedName("LeagueRank")
        val leagueRank: Int = 0,
        @SerializedName("LeagueType")
        val leagueType: Int = 0,
        @SerializedName("MetalActionUrl")
        val metalActionUrl: String? = null,
        @SerializedName("OrderId")
        val orderId: Int = 0
)
