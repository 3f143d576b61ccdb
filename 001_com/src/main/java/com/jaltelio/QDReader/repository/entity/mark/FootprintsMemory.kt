/*
 * Holds one book's reading time, activity counts, an action text and link, and share data.
 */
package com.jaltelio.QDReader.repository.entity.mark

import com.jaltelio.QDReader.repository.entity.ShareInfo

/**
 * BookId is the only mutable field.
 */
data class FootprintsMemory(
    var BookId: Long = 0L,
    val ReadTime: Long,
    val MarkCount: Int,
    val ChapterReviewCount: Int,
    val CVCount: Int,
    val LikeCount: Int,
    val ActionText: String = "",
    val ActionUrl: String = "",
    val Share: ShareInfo
)
