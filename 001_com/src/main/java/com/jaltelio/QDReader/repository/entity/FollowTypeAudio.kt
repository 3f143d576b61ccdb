/*
 * Gson fills these properties from the PascalCase JSON keys named in each SerializedName, so a
 * property can be renamed without changing the wire format.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every text field is nullable, so callers must check it before use.
 */
data class FollowTypeAudio(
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
    @SerializedName("AudioUrl")
    val audioUrl: String?,
    @SerializedName("AudioTime")
    val audioTime: Long,
    @SerializedName("ActionUrl")
    val actionUrl: String?
)
