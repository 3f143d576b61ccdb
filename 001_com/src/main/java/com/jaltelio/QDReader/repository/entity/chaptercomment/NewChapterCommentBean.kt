/*
 * Holds one Gson-read response for a chapter's comments. It pairs chapter-wide reviews with
 * per-segment reviews, each with its own total, and adds book, author and circle context plus two
 * permission flags.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

/**
 * Both lists are nullable, so callers must handle a missing list apart from an empty one; nothing
 * here ties either total count to its list's size.
 */
data class NewChapterCommentBean(
    @SerializedName("AuthorInfo")
    val authorInfo: NewParagraphCommentListBean.AuthorInfoBean,
    @SerializedName("BookInfo")
    val bookInfo: NewParagraphCommentListBean.BookInfoBean,
    @SerializedName("CanAuthorForbiddenUserSpeaking")
    val canAuthorForbiddenUserSpeaking: Boolean,
    @SerializedName("CanMarkTop")
    val canMarkTop: Boolean,
    @SerializedName("ChapterDataList")
    val chapterDataList: List<NewParagraphCommentListBean.DataListBean>?,
    @SerializedName("ChapterReviewTotalCount")
    val chapterReviewTotalCount: Int,
    @SerializedName("CircleInfo")
    val circleInfo: ChapterCommentCircleInfo,
    @SerializedName("SegmentDataList")
    val segmentDataList: List<ParagraphData>?,
    @SerializedName("SegmentReviewTotalCount")
    val segmentReviewTotalCount: Int
)
