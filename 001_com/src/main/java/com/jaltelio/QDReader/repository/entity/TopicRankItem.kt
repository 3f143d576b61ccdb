/*
 * Holds one ranked topic row that Gson reads from the JSON keys RankNum, TopicName, TopicId and
 * UserCount.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TopicRankItem(
    @SerializedName("RankNum") val rankNum: Int? = 0,
    @SerializedName("TopicName") val topicName: String? = "",
    @SerializedName("TopicId") val topicId: Long? = 0,
    @SerializedName("UserCount") val userCount: Long? = 0
)
