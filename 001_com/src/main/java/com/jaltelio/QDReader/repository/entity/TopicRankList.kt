/*
 * Wraps the topic entries that Gson reads from a JSON Items array.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TopicRankList(
        @SerializedName(value = "Items") val items: MutableList<TopicItem> = mutableListOf()
)
