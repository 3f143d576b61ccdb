/*
 * Gson fills feedItems from the FeedItems array, and a missing key leaves it null.
 */
package com.jaltelio.QDReader.repository.entity.follow

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.FollowFeedItem

data class QDUserFollowBean(
    @SerializedName("FeedItems")
    val feedItems: List<FollowFeedItem>?
)
