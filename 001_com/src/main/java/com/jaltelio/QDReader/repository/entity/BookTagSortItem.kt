package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * 书籍标签 下面的排序tag
 */
data class BookTagSortItem(
        @SerializedName("TagId")
        val tagId: Long,
        @SerializedName("TagName")
        val tagName: String? = null,
        @SerializedName("TagDesc")
        val tagDesc: String? = null,
        @SerializedName("FeedBackUrl")
        val feedBackUrl: String? = null,
        @SerializedName("Rank")
        val rank: BookStoreCardItem? = null,
        @SerializedName("BookItems")
        val bookItems: List<BookLabelItem> = arrayListOf())
