/*
 * Gson fills this follow-feed response by its capitalized JSON keys; followFeedItems and topGuide
 * are nullable, so callers must check them before use.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class QDFollowBean (
    @SerializedName(value = "FeedItems")
    val followFeedItems: List<FollowFeedItem>?,
    @SerializedName(value = "FeedsLastTime")
    val followFeedsLastTime: Long,
    @SerializedName(value = "BlLastTime")
    val blLastTime: Long,
    @SerializedName(value = "TopGuide")
    val topGuide: TopGuide?,
    @SerializedName(value = "UserFollower")
    val userFollower: Int,
    @SerializedName(value = "Intervals")
    val intervals: Long
)
