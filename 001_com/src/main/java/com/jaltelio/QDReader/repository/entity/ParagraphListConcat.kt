/*
 * Groups a mutable list of ParagraphReviewData with author and book beans nested in
 * NewParagraphCommentListBean, a fold help string and a flag read from
 * CanAuthorForbiddenUserSpeaking.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean

/**
 * No parameter has a default, so Kotlin callers must pass all five values.
 */
data class ParagraphListConcat(
        @SerializedName("CanAuthorForbiddenUserSpeaking")
        val canAuthorForbiddenUserSpeaking: Boolean,
        @SerializedName("AuthorInfo")
        val authorInfo: NewParagraphCommentListBean.AuthorInfoBean,
        @SerializedName("BookInfo")
        val bookInfo: NewParagraphCommentListBean.BookInfoBean,
        @SerializedName("FoldHelp")
        val foldHelp: String,
        @SerializedName("ReviewDatas")
        val dataList : MutableList<ParagraphReviewData>
)
