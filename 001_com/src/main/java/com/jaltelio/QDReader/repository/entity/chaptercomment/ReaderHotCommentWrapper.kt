package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 *Desc:书评区热点评论包装类
 */
data class ReaderHotCommentWrapper(
    @SerializedName("TotalCount") val totalCount: Long,
    @SerializedName("DataList") val commentList: ArrayList<ReaderHotComment>
)
