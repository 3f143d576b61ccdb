/*
 * Holds a bookmarked passage parsed from JSON: the book, the chapter, the quoted original text and
 * a link to jump to.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The id and bookId fields are non-null Longs, while the names, text and link may be missing.
 */
data class FollowTypeMark(
        @SerializedName("Id") val id: Long,
        @SerializedName("BookId") val bookId: Long,//书籍Id
        @SerializedName("BookName") val bookName: String?,//书名
        @SerializedName("ChapterName") val chapterName: String?,//章节名
        @SerializedName("OriginalText") val originalText: String?,//原文
        @SerializedName("ActionUrl") val actionUrl: String?//跳转相应页面的url
)
