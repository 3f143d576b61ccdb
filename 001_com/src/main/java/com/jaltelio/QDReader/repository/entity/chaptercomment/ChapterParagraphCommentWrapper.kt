/*
 * Groups a chapter's paragraph comment entries with a total count, an author-ban flag and author,
 * circle and book details, reusing NewParagraphCommentListBean's nested beans.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean.AuthorInfoBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean.BookInfoBean

/**
 * Only TotalCount and CanAuthorForbiddenUserSpeaking have defaults; the other four must be passed
 * and may be null, including the paragraph list.
 */
data class ChapterParagraphCommentWrapper(
    val TotalCount: Int = 0,
    val CanAuthorForbiddenUserSpeaking: Boolean = false,
    val AuthorInfo: AuthorInfoBean?,
    val CircleInfo: ChapterCommentCircleInfo?,
    val BookInfo: BookInfoBean?,
    val ParagraphsInfos: List<ParagraphsInfoWrapper>?
)
