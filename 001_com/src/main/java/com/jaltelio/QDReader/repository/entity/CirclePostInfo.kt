/*
 * Holds one circle post read by Gson from JSON keys such as "PostId" and "CircleReviewDesc".
 * @Parcelize generates the Parcelable code, so a post can travel between Android components in an
 * Intent or Bundle.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CirclePostInfo(
        @SerializedName("Title") val title: String = "",
        @SerializedName("PostId") val postId: Long = 0,
        @SerializedName("CircleId") val circleId: Long = 0,
        @SerializedName("PostType") val postType: Int = 0,
        @SerializedName("CircleReviewDesc") val cicleReviewDesc: String = "",
        @SerializedName("HeadIcon") val headIcon: String = "",
        @SerializedName("UserName") val userName: String = "",
        @SerializedName("IsJINGHUA") val isJINGHUA: Int = 0,
        @SerializedName("PostImage") val postImage: String = ""
):Parcelable
