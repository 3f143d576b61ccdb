/*
 * Groups a rank title and update time with its list of TopicRankItem entries, all read by Gson.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TopicRank(
    @SerializedName("RankTitle")
    val rankTitle: String? = "",
    @SerializedName("RankUpdate")
    val rankUpdateTime: String? = "",
    @SerializedName("Items")
    val topicRankItems: List<TopicRankItem>? = null
)
