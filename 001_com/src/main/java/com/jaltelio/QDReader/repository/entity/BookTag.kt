package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * 书籍标签
 */
data class BookTag(
        @SerializedName("PageMeta")
        var pageMeta: PageMeta? = null,
        @SerializedName("HotTag")
        var hotTag: HotTag? = null,
        @SerializedName("TotalTag")
        var totalTag: TotalTag? = null,
        @SerializedName("RecommendTag")
        var recommendTag: RecommendTag? = null)
