/*
 * Gson-mapped summary with post counts, a help URL, optional SuperFans and a list of
 * BookCircleDetails entries.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * A missing list defaults to an empty mutable list rather than null.
 */
data class BookCircleInfo(
    @SerializedName("EnableCircle") var enableCircle: Int = 1,
    @SerializedName("CircleHelpUrl") var circleHelpUrl: String = "",
    @SerializedName("TotalPostCount") var totalPostCount: Long = 0,
    @SerializedName("AuthorPostCount") var authorPostCount: Long = 0,
    @SerializedName("SuperFans") var superFans: SuperFans? = null,
    @SerializedName("BookCircleDetails") var bookCircleDetails: MutableList<BookCircleDetails> = mutableListOf()
)
