/*
 * Holds one chapter comment's book, chapter, poster, content and referred content as a read-only
 * value record.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import java.io.Serializable

/**
 * Implementing Serializable lets the whole record go through Java serialization, since every field
 * is a Long, Int or String.
 */
data class ChapterCommentShareItem(
    val bookId: Long,
    val bookName: String?,
    val chapterId: Long,
    val chapterName: String?,
    val createTime: Long,
    val nickName: String?,
    val userHeadImg: String?,
    val content: String?,
    val refferContent: String?,
    val reviewId: Long,
    val authorName: String?,
    val commentType: Int
) : Serializable
