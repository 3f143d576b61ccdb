/*
 * Holds one role's record as Gson reads it from JSON, each property tied to a capitalized key
 * through @SerializedName, while @Parcelize generates the Parcelable code so the whole record,
 * nested objects included, can travel in an Intent or Bundle.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.TopicRecommend
import kotlinx.android.parcel.Parcelize

/**
 * roleStoryInfo is the only property without a default and is non-null, so every direct
 * constructor call must supply it; all other fields fall back to 0, empty strings or null.
 */
@Parcelize
data class RoleRecord (
    @SerializedName("RoleId")
    val roleId: Long = 0L,
    @SerializedName("RoleName")
    val roleName: String = "",
    @SerializedName("BookId")
    val bookId: Long = 0L,

    @SerializedName("BookName")
    val bookName: String = "",
    @SerializedName("Description")
    val description: String = "",
    @SerializedName("Position")
    val position: String = "",

    @SerializedName("RelationMapActionUrl")
    val relationMapActionUrl: String = "",

    @SerializedName("TagInfo")
    val tagInfo: BookRoleTag? = null,
    @SerializedName("StoryInfo")
    val roleStoryInfo: RoleStoryInfo,
    @SerializedName("TopicInfo")
    val topicInfo: TopicRecommend? = null,
    @SerializedName("RelationInfo")
    val relationInfo: RoleRelationInfo? = null

) : Parcelable
