package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * 标签数据
 */
data class TagListItem(
        @SerializedName("Id") var id: String = "",
        @SerializedName("TagName") var tagName: String = "",
        @SerializedName("WorksCount") var worksCount: String = "",
        @SerializedName("Hot") var hot: String = "",
        @SerializedName("NewTag") var newTag: String = "",
        @SerializedName("BookId") var bookId: String = "",
        @SerializedName("Desc") var desc: String = "",
        @SerializedName("HotValue") var hotValue: String = ""
)
