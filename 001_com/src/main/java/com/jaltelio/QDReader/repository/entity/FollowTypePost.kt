/*
 * Gson model of a post in a circle, carrying its title and text, image size, an attached video, a
 * link target and, for replies, the parent comment's author.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Parent fields default to 0 and empty only when the class is built in Kotlin code without them;
 * image height comes from the JSON key ImageHigh.
 */
data class FollowTypePost(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("CircleId")
    val circleId: Long,
    @SerializedName("CircleName")
    val circleName: String?,
    @SerializedName("ImageUrl")
    val imageUrl: String?,
    @SerializedName("ImageHigh")
    val imgHeight: Int,
    @SerializedName("ImageWidth")
    val imgWidth: Int,
    @SerializedName("Text")
    val text: String?,
    @SerializedName("Title")
    val title: String?,
    //视频关联的视频ID
    @SerializedName("VideoId")
    val videoId: Long,
    // 视频审核状态
    @SerializedName("VideoStatus")
    val videoStatus:Int,
    //视频 URL
    @SerializedName("VideoUrl")
    val videoUrl:String?,
    //视频描述
    @SerializedName("VideoDesc")
    val videoDesc:String?,
    //跳转的目标页面
    @SerializedName("ActionUrl")
    val actionUrl:String?,
    //父评论的用户id
    @SerializedName("ParentUserId")
    val parentUserId: Long = 0,
    //父评论的用户署名
    @SerializedName("ParentNickName")
    val parentNickName: String = ""
)
