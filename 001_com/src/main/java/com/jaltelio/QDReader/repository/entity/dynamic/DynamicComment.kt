/*
 * Holds one comment or reply as Gson decodes it from JSON, with each property bound to its key
 * through @SerializedName. It is made Parcelable so it can be passed between Android components.
 * The like flag, like count and reply count are var so a shown comment can be updated in place,
 * while every other value stays fixed once the object is built.
 */
package com.jaltelio.QDReader.repository.entity.dynamic

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.LinkBookItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DynamicComment(
    @SerializedName("Content")    val content: String,
    @SerializedName("CreateTime")    val createTime: Long,
    @SerializedName("Id")        val id: Long,
    @SerializedName("IsLike")    var isLike:Int,
    @SerializedName("LikeCount")     var likeCount: Long,
    @SerializedName("ReplyCount")    var replyCount:Int = 0,
    @SerializedName("ParentId")    val parentId: Long = 0,
    @SerializedName("TalkId")    val talkId: Long,
    @SerializedName("TalkUserId")    val talkUserId: Long,
    @SerializedName("ParentUserId")    val parentUserId: Long = 0,
    @SerializedName("ParentGuid")    val parentGuid: Long = 0,
    @SerializedName("ParentNickName")    val parentNickName: String?,
    @SerializedName("ReportUrl")    val reportUrl: String,
    @SerializedName("ImageList")    val imageList: List<DynamicImg>?,
    @SerializedName("UserInfo")    val userInfo: UserInfo,
    @SerializedName("LinkBooks")    val linkBooks:List<LinkBookItem>,
    @SerializedName("RichContent")    val richContent: String? = null,
    @SerializedName("SourceId")    val sourceId: Long = 0

):Parcelable
