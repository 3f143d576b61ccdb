/*
 * Holds one topic comment parsed by Gson, including an optional nested reward, and is Parcelable
 * through @Parcelize.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Note that JSON key "ReviewId" fills postId and "TopicContent" fills content. No parameter has a
 * default, so Kotlin callers must pass every field, and only rewardInfo may be null.
 */
@Parcelize
data class CommentTopic(
        @SerializedName("CircleId") val circleId: Long,
        @SerializedName("ReviewId") val postId: Long,
        @SerializedName("PostType") val postType: Int,
        @SerializedName("UserId") val userId: Long,
        @SerializedName("UserName") val userName: String,
        @SerializedName("RewardActionUrl") val rewardUrl: String,
        @SerializedName("UserIcon") val userIcon: String,
        @SerializedName("Time") val time: Long,
        @SerializedName("Comment") val comment: String,
        @SerializedName("Like") val like: Int,
        @SerializedName("TopicContent") val content: String,
        @SerializedName("RewardInfo") val rewardInfo: RewardItem?
) : Parcelable
