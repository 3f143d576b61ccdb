/*
 * Carries the comment data returned for one paragraph, with @SerializedName mapping each
 * capitalized JSON key onto a property and dataList holding the comment entries in their received
 * order.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean

data class ParagraphReviewData(
    @SerializedName("ParagraphID") val paragraphID: Long,
    @SerializedName("TotalCount") val totalCount: Int,
    @SerializedName("FoldHelp") val foldHelp: String,
    @SerializedName("ABTest") val abTest: Int,
    @SerializedName("TextCount") val textCount: Int,
    @SerializedName("AudioCount") val audioCount: Int,
    @SerializedName("DataList") val dataList: List<NewParagraphCommentListBean.DataListBean>,
)
