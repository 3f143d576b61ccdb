/*
 * Maps a JSON object by its capitalised SerializedName keys; no property has a default, so code
 * that builds one must pass every value.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class LoseBookDetailBean(
        @SerializedName("IsOpenRemind")
        var isOpenRemind: Int,
        @SerializedName("IsSubscribe")
        val isSubscribe: Int,
        @SerializedName("SubscripitonUrl")
        val subscripitonUrl: String,
        @SerializedName("BookFriendsRecommend")
        val bookFriendsRecommend: List<ReferBookItem>
)
