package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

/**
 *Desc:段落评论信息包装类
 */
data class ParagraphsInfoWrapper(
        val ParagraphsId: Int,
        val ReviewCount: Int,
        val QuoteContent: String = "",
        @SerializedName("DataList") val ParagraphCommentList: List<NewParagraphCommentListBean.DataListBean>?
)
