package com.jaltelio.QDReader.repository.entity.mark

import com.google.gson.annotations.SerializedName

/**
 * 标签
 */
data class BookMarkTopic(
        @SerializedName("BookId")
        val bookId: Long,
        @SerializedName("BookName")
        val bookName: String,
        @SerializedName("Count")
        val markCount: Int
)
