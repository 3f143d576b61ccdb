/*
 * Holds one entry decoded from JSON, with Gson mapping each @SerializedName key, such as "Id" or
 * "IdStr", onto a property whose Kotlin name differs from that key. Unannotated properties like
 * dt, pos, bookId, spdid and col are matched under their own names, and code that builds this
 * class directly must pass topRoleInfo, dt, pos and bookId, which have no defaults.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel read and write code from every primary-constructor property, so a
 * property added there is written too, and TopRoleInfo must be a type that Parcelize can write.
 */
@Parcelize
data class LookForConcat(
        @SerializedName("ModelType")
        var lookForType: Int = 0,
        @SerializedName("Title")
        var title: String = "",
        @SerializedName("Id")
        var bookCircleId: Long= 0,
        @SerializedName("IdStr")
        var amyWayId: String = "",
        @SerializedName("PostId")
        var postId: Long = 0,
        @SerializedName("UserId")
        var userId: Long = 0,
        @SerializedName("UserName")
        var userName:String="",
        @SerializedName("UserHeadIcon")
        var userImg:String="",
        @SerializedName("Body")
        var content: String = "",
        @SerializedName("Image")
        var backImage:String = "",
        @SerializedName("LikeCount")
        var likeCount: Int= 0,
        @SerializedName("Amway")
        var amWay: Int= 0,
        @SerializedName("AmwayStatus")
        var amWayStatus: Int= 0,
        @SerializedName("TotalCount")
        var totalCount: Int= 0,
        @SerializedName("TopRoleInfo")
        var topRoleInfo: TopRoleInfo?,
        var dt: Int,
        var pos: Int,
        var bookId: Long,
        var spdid: Long  = 0,
        @SerializedName("AlbumActionUrl")
        var albumActionUrl: String? = null,
        var col: String = "book_detail_lookfor" ) : Parcelable
