/*
 * Holds one paragraph's comment data as parsed by Gson, where each field is filled from the
 * capitalized JSON key named beside it.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

/**
 * dataList is nullable, so readers must handle a response that has no DataList.
 */
data class ParagraphData(
    @SerializedName("DataList") val dataList: List<NewParagraphCommentListBean.DataListBean>?,
    @SerializedName("ParagraphsId") val paragraphsId: Int,
    @SerializedName("QuoteContent") val quoteContent: String,
    @SerializedName("ReviewCount") val reviewCount: Int)
