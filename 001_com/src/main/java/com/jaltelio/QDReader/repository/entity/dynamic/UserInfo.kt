/*
 * Describes a post author as Gson decodes it from the JSON keys named by SerializedName, and is
 * Parcelable so it can travel in a Bundle or Intent.
 */
package com.jaltelio.QDReader.repository.entity.dynamic

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.UserTag
import kotlinx.android.parcel.Parcelize

/**
 * Only userTagList is nullable, so a missing or null TitleInfoList yields null rather than an
 * empty list.
 */
@Parcelize
data class UserInfo(
        @SerializedName("HeadImage")
        val headImage: String,

        @SerializedName("Name")
        val name: String,

        @SerializedName("UserId")
        val userId: Long,

        @SerializedName("FrameId")
        val frameId: Long,

        @SerializedName("FrameUrl")
        val frameUrl: String,

        @SerializedName("RankName")
        val rankName: String,

        @SerializedName("RankType")
        val rankType: Int,

        @SerializedName("TitleInfoList")
        val userTagList: List<UserTag>?
) : Parcelable
