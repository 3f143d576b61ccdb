package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The book circle module of a detail page: how many run the book's circle and how many posts it
 * has, a few of its posts, and the book's circles elsewhere (thirdParty).
 */
data class BookCircleScope(
    @SerializedName("BookCooAdminCount") val bookCooAdminCount: Long = 0,
    @SerializedName("BookForumCount") val bookForumCount: Long = 0,
    @SerializedName("CirclePostList") val circlePostList: List<CirclePostInfo>? = null,
    @SerializedName("ThirdParty") val thirdParty: List<ThirdParty>? = null,
    @SerializedName("ListHeadIcons") val listHeadIcons: List<String> = emptyList()
)
