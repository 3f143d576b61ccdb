/*
 * Carries a followed chapter entry decoded by Gson, with each property taking its value from the
 * JSON key in its SerializedName annotation.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * It has the same id, book and text fields as FollowTypeAudio, with a comment in place of the
 * audio fields.
 */
data class FollowTypeChapter(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("BookId")
    val bookId: Long,
    @SerializedName("BookName")
    val bookName: String?,
    @SerializedName("ChapterName")
    val chapterName: String?,
    @SerializedName("OriginalText")
    val originalText: String?,
    @SerializedName("Comment")
    val comment: String?,
    @SerializedName("ActionUrl")
    val actionUrl: String?
)
