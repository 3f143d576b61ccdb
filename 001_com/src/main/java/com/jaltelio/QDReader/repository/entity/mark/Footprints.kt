package com.jaltelio.QDReader.repository.entity.mark

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean

/**
 * 足迹. The serialized keys stay upper case (Id, BeginParagraphId, ...).
 */
data class Footprints(
        @SerializedName("Id") val id: Long = 0,
        @SerializedName("BeginParagraphId") val beginParagraphId: Int = 0,
        @SerializedName("BeginIndex") val beginIndex: Int = 0,
        @SerializedName("EndParagraphId") val endParagraphId: Int = 0,
        @SerializedName("EndIndex") val endIndex: Int = 0,
        @SerializedName("Content") val content: String = "",
        @SerializedName("RefferContent") val refferContent: String = "",
        @SerializedName("ChapterId") val chapterId: Long = 0,
        @SerializedName("ChapterName") val chapterName: String = "",
        @SerializedName("Category") val category: Int = 0,
        @SerializedName("AudioRoleId") val audioRoleId: Long = 0,
        @SerializedName("AudioTime") val audioTime: Int = 0,
        @SerializedName("AudioUrl") val audioUrl: String = "",
        @SerializedName("ParagraphId") val paragraphId: Int = -2,//默认-2
        @SerializedName("RootReviewId") val rootReviewId: Long = 0,
        @SerializedName("CreateTime") val createTime: Long = 0,
        @SerializedName("AuditInfo") val auditInfo: UGCAuditInfoBean? = null
)
