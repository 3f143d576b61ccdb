/*
 * Holds the interaction counters of a feed entry as parsed by Gson. Only the like count and like
 * status can change after parsing, and changeLikeStatus updates both together so they stay in
 * step.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class FollowInteractionModule(
    @SerializedName("InteractDesc")
    val interactDesc: String?,
    @SerializedName("InteractUserId")
    val interactUserId: Long,
    @SerializedName("InteractUserName")
    val interactUserName: String?,
    @SerializedName("LikeCount")
    var likeCount: Long,
    @SerializedName("LikeStatus")
    var likeStatus: Int,
    @SerializedName("CommentCount")
    val commentCount: Long,
    @SerializedName("ForwardCount")
    val forwardCount: Long
) {
    /**
     * Toggles the like. A status of 0 becomes 1 and adds one like, and any other status becomes 0.
     */
    fun changeLikeStatus() {
        if (likeStatus == 0) {
            likeStatus = 1
            likeCount++
        } else {
            likeStatus = 0
            // When a like is removed, the count never goes below zero: 5 becomes 4, 1 becomes 0,
            // and 0 or a negative count is set to 0.
            if (likeCount - 1 > 0) {
                likeCount--
            } else {
                likeCount = 0
            }
        }
    }
}
