/*
 * Holds one try-read book record that Gson parses, binding each property to its capitalized JSON
 * key: author, category, description and word count, plus an optional nested chapter.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves 0, an empty string or null,
 * and chapterInfo is the only field that can be null.
 */
data class TryReadInfo(
    @SerializedName("BookId")
    var bookId: Long = 0,

    @SerializedName("BookName")
    var bookName: String = "",

    // 是否作者推荐
    @SerializedName("IsAuthorRecommend")
    var isAuthorRecommend: Int = 0,

    @SerializedName("AuthorId")
    var authorId: Long = 0,

    @SerializedName("AuthorName")
    var authorName: String = "",

    @SerializedName("AuthorHeadImg")
    var authorHeadImg: String = "",

    @SerializedName("CategoryId")
    var categoryId: Long = 0,

    @SerializedName("CategoryName")
    var categoryName: String = "",

    @SerializedName("Description")
    var description: String = "",

    @SerializedName("WordsCount")
    var wordsCount: Long = 0,

    @SerializedName("ChapterInfo")
    var chapterInfo: ChapterInfoItem? = null

)
