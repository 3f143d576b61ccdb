/*
 * Holds one post entry read by Gson from capitalized JSON keys, and every field has a default, so
 * a no-argument construction yields usable values.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * isJINGHUA is kept as a String that defaults to "0", not a Boolean.
 */
data class BookCircleDetails(
    @SerializedName("CircleId") var circleId: Long = 0,
    @SerializedName("PostId") var postId: Long = 0,
    @SerializedName("PostType") var postType: Int = 0,
    @SerializedName("PostImage") var postImage: String = "",
    @SerializedName("Title") var title: String = "",
    @SerializedName("CircleReviewDesc") var circleReviewDesc: String = "",
    @SerializedName("HeadIcon") var headIcon: String = "",
    @SerializedName("UserId") var userId: Long = 0,
    @SerializedName("UserName") var userName: String = "",
    @SerializedName("IsJINGHUA") var isJINGHUA: String = "0"
    )
