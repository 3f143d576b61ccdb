/*
 * Holds a book's fan ranking totals and its TopFansFrame list, read from JSON.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The list defaults to empty rather than null when its key is missing.
 */
data class BookTopFans(
        @SerializedName("TotalCount")
        val totalCount: Long = 0,
        @SerializedName("TopFansList")
        val topFansList: List<TopFansFrame> = ArrayList(),
        @SerializedName("TotalLeagueCount")
        val totalLeagueCount: Long = 0
)
