package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.UserTag

/**
 *Desc:书评区热点评论
 */
data class ReaderHotComment(
        @SerializedName("Content") val content: String,
        @SerializedName("UserName") val userName: String,
        @SerializedName("Id") val id: Long,
        @SerializedName("UserHeadIcon") var userHead: String = "",
        @SerializedName("AgreeAmount") var agreeAmount: Long,
        @SerializedName("InteractionStatus") var interactionStatus: Int = 0,
        @SerializedName("ImageDetail") val imgDetailUrl: String = "",
        @SerializedName("PreImage") val preImageUrl: String = "",
        @SerializedName("ParagraphId") val paragraphId: Long = 0,       //段落id
        @SerializedName("RefferContent") val refferContent: String = "",
        @SerializedName("FrameId") val frameId: Long = 0,    //个人头像框id
        @SerializedName("FrameUrl") val frameUrl: String = "",  //个人头像框icon地址
        @SerializedName("ShowTag") val showTag: String = "", //个人头像小标
        @SerializedName("ShowType") val showType: Int = 0, //个人头像角标展示类型
        @SerializedName("UgcmemeId") val ugcmemeId: Long = 0, //大表情id
        @SerializedName("BigmemeId") val bigImageId: Long = 0, //大表情ID
        @SerializedName("FaceId") val bigImageFaceId: Long = 0,    //表情ID
        @SerializedName("TitleInfoList") val userTagList : List<UserTag>? = null     //勋章称号
)
