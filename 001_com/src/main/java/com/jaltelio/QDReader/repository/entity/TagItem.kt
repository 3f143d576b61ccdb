/*
 * Carries one tag's like and dislike counts, like status, and role and tag ids, mapped by Gson
 * from capitalized JSON keys.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable implementation, so a TagItem can be passed through a Bundle.
 */
@Parcelize
data class TagItem(
        @SerializedName("Dislikes")
        val dislikes: Long,
        @SerializedName("LikeStatus")
        val likeStatus: Int,
        @SerializedName("Likes")
        val likes: Long,
        @SerializedName("RoleId")
        val roleId: Long,
        @SerializedName("TagId")
        val tagId: Long,
        @SerializedName("TagName")
        val tagName: String = ""
) : Parcelable
