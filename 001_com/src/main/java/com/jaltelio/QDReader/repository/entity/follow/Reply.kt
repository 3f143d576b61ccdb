/*
 * Gson maps one reply on a feed post into this class, and the parent fields describe the comment
 * being replied to.
 */
package com.jaltelio.QDReader.repository.entity.follow

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean

data class Reply(
    @SerializedName("Content")
    val content: String?,//正文
    @SerializedName("RichContent")
    val richContent: String?,//富文本正文
    @SerializedName("At")
    val at: Map<String, RTAtBean>?,
    @SerializedName("CreateTime")
    val createTime: Long,
    @SerializedName("Id")
    val id: Long,//评论id
    @SerializedName("SourceId")
    val sourceId: Long,//动态id
    @SerializedName("IsLike")
    val isLike: Int,//点赞状态
    @SerializedName("LikeCount")
    val likeCount: Int,//点赞数
    @SerializedName("ParentId")
    val parentId:Long,//被回复的评论id
    @SerializedName("ParentUserId")
    val parentUserId: Long,//被回复的评论的作者id
    @SerializedName("ParentGuid")
    val parentGuid:Long,//被回复的评论的对应动态id
    @SerializedName("ParentNickName")
    val parentNickName:String?,//被回复的评论的作者昵称
    @SerializedName("ImageList")
    val imageLists: List<Image>?,
    @SerializedName("UserInfo")
    val userInfo: UserInfo?,
)
