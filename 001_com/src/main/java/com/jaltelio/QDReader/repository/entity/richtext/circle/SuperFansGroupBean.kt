package com.jaltelio.QDReader.repository.entity.richtext.circle

import com.google.gson.annotations.SerializedName

/**
 * One page of the super fans group ranking: books by the strength of their fans circle.
 */
data class SuperFansGroupBean(
    @SerializedName("RankList") val rankList: MutableList<RankDetailBean> = ArrayList()
) {
    /**
     * One ranked book: its place (rank), the circle index with its level, and the score.
     */
    data class RankDetailBean(
        @SerializedName("BookId") val bookId: Long = 0,
        @SerializedName("BookName") val bookName: String? = null,
        @SerializedName("Author") val author: String? = null,
        @SerializedName("Category") val category: String? = null,
        @SerializedName("Words") val words: Long = 0,
        @SerializedName("Rank") val rank: Int = 0,
        @SerializedName("Index") val index: Double = 0.0,
        @SerializedName("IndexLevel") val indexLevel: Int = 0,
        @SerializedName("Score") val score: Long = 0
    )
}
