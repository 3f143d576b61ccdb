/*
 * Holds one topic's id, name, hot flag, user count and rank, each mapped by Gson from a
 * capitalized JSON key.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TopicItem(
    @SerializedName("TopicId")
    var topicId: Long = 0,
    @SerializedName("TopicName")
    var topicName: String? = null,
    @SerializedName("IsHot")
    var isHot: Int = 0,
    @SerializedName("UserCount")
    var userCount: Long = 0,
    @SerializedName("RankNum")
    var rankNum: Int = 0
)
