/*
 * Carries one chapter's text from JSON, with nextChapterId linking to the following chapter; its
 * var fields can be reassigned after parsing.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class ChapterInfoItem (
    @SerializedName("ChapterId")
    var chapterId: Long = 0L,
    @SerializedName("ChapterName")
    var chapterName: String = "",
    @SerializedName("Content")
    var content: String = "",
    @SerializedName("NextChapterId")
    var nextChapterId: Long = 0L
)
