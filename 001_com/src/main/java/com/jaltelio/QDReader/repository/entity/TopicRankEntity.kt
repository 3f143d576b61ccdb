/*
 * Pairs an optional Banner with an optional TopicRank, both defaulting to null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TopicRankEntity(
  @SerializedName("Banner")
  val topicBanner: Banner? = null,
  @SerializedName("Rank")
  val topicRank: TopicRank? = null
)
