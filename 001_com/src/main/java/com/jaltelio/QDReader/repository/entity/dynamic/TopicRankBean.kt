package com.jaltelio.QDReader.repository.entity.dynamic

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.TopicItem

/**
 * One page of the topic ranking of the square (ArgusApi2.getTopicRankBeans).
 */
data class TopicRankBean(
    @SerializedName("Rank") val rank: Rank? = null
) {
    data class Rank(
        @SerializedName("Items") val items: List<RankItem>? = null
    )

    data class RankItem(
        @SerializedName("TopicId") val topicId: Long = 0,
        @SerializedName("TopicName") val topicName: String? = null,
        @SerializedName("IsHot") val isHot: Int = 0,
        @SerializedName("UserCount") val userCount: Long = 0,
        @SerializedName("RankNum") val rankNum: Int = 0
    ) {
        /**
         * The same topic as the item that the hot topic widget shows.
         */
        fun toTopicItem(): TopicItem = TopicItem(topicId, topicName, isHot, userCount, rankNum)
    }
}
