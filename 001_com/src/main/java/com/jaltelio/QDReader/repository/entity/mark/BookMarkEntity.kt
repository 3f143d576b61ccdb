package com.jaltelio.QDReader.repository.entity.mark

import com.google.gson.annotations.SerializedName

/**
 * 我的标签 集合
 */
data class BookMarkEntity(
        @SerializedName("List")
        val bookList: List<BookMarkTopic>
)
