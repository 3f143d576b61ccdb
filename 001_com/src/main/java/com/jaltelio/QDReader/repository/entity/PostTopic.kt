/*
 * Holds one post record, including its author, topic text, comment and like counts and optional
 * reward details, as read from JSON by Gson and passed between Android components as a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * JSON keys are capitalized and differ from some property names, such as "RewardActionUrl" for
 * rewardUrl; rewardInfo is the only nullable property and no property has a default.
 */
@Parcelize
data class PostTopic(
        @SerializedName("CircleId")
        val circleId: Long,
        @SerializedName("PostId")
        val postId: Long,
        @SerializedName("PostType")
        val postType: Int,
        @SerializedName("UserId")
        val userId: Long,
        @SerializedName("UserName")
        val userName: String,
        @SerializedName("RewardActionUrl")
        val rewardUrl: String,
        @SerializedName("UserIcon")
        val userIcon: String,
        @SerializedName("Time")
        val time: Long,
        @SerializedName("TopicName")
        val topicName: String,
        @SerializedName("TopicContent")
        val topicContent: String,
        @SerializedName("Comment")
        val comment: Long,
        @SerializedName("Like")
        val like: Int,
        @SerializedName("RewardInfo")
        val rewardInfo: RewardEntity?
) : Parcelable
