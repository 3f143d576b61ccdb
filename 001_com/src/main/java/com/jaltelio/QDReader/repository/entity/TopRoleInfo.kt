/*
 * Holds one role entry that Gson reads from JSON, with each property bound to a capitalized JSON
 * key through @SerializedName.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can travel in a Bundle or Intent;
 * likeStatus and topDubbing are var and can change after parsing.
 */
@Parcelize
data class TopRoleInfo(
    @SerializedName("Position")
    val position: String = "",
    @SerializedName("RoleId")
    val roleId: Long,
    @SerializedName("RoleName")
    val roleName: String = "",
    @SerializedName("RoleHeadIcon")
    val roleImageIcon: String = "",
    @SerializedName("RoleDesc")
    val roleDes: String = "",
    @SerializedName("RoleBackGroundImage")
    val roleBackGroundImage: String = "",
    @SerializedName("Likes")
    val likes: Long,
    @SerializedName("LikeStatus")
    var likeStatus: Int,
    @SerializedName("TagList")
    val tagList: List<TagItem> = arrayListOf(),
    @SerializedName("TopDubbing")
    var topDubbing: TopDubbing?
) : Parcelable
