package com.jaltelio.QDReader.repository.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 我收藏的帖子 -胶囊（回答 书评等）
 */
@Keep
data class MyCollectionCapsuleItem(
    //启用Title关键字；PostType等于1，2,3且SourceType等于1时：标题取[书圈标题]；PostType等于1，2,3且SourceType等于2时：标题取[书评标题]
    @SerializedName("Title")
    val title: String? = "",
    //PostType等于1，2,3且SourceType等于1时：内容取[书圈内容]；PostType等于1，2,3且SourceType等于2时：内容取[书评内容]；
    //普通帖子、短评、长评相关：同我发布的帖子
    @SerializedName("Context")
    val context: String? = "",
    //启用RichContext关键字；普通帖子、短评、长评相关：同我发布的帖子
    @SerializedName("RichContext")
    val richContext: String? = "",
    //启用DetailH5Url关键字；普通帖子、短评、长评相关：同我发布的帖子
    @SerializedName("DetailH5Url")
    val detailH5Url: String? = "",
    //启用UserModule关键字；普通帖子、短评、长评相关：同我发布的帖子
    @SerializedName("UserModule")
    val userModule: FollowUserModule? = null,
    //InteractionModule关键字不启用
    @SerializedName("InteractionModule")
    val interactionModule: FollowInteractionModule? = null,
    @SerializedName("AuditInfo")
    val auditInfo: CapsuleAuditInfo? = null,
    //PostType等于1，2,3且SourceType等于1时，取[书圈ID]；
    @SerializedName("Id")
    val id: Long? = 0L,
    //PostType等于1，2,3且SourceType等于1时，取[书圈ID]；PostType等于0或4、SourceType等于2或3或12时：取[书评ID]；SourceType等于13时：取[短评ID]
    @SerializedName("SourceId")
    val sourceId: Long? = 0L
)
