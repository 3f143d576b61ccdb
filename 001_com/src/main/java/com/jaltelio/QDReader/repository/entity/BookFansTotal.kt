/*
 * Holds a book's fan ranking mapped by Gson from JSON, pairing gold, silver and master league
 * counts with their member lists, plus top fans and the user's fan info.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * League lists default to empty lists, but bookFansInfoList may stay null; realMasterCount reads
 * the LeagueMasterCount key.
 */
data class BookFansTotal(
    @SerializedName("BookTopFans")
    var bookTopFans: BookTopFans? = null,
    @SerializedName("BookFansInfoList")
    val bookFansInfoList: MutableList<BookFansItem>? = null,
    @SerializedName("GoldenLeagueCount")
    val goldenLeagueCount: Long = 0,
    @SerializedName("GoldenLeagueList")
    val goldenLeagueList: MutableList<BookFansItem> = mutableListOf(),
    @SerializedName("SilverLeagueCount")
    val silverLeagueCount: Long = 0,
    @SerializedName("SilverLeagueList")
    val silverLeagueList: MutableList<BookFansItem> = mutableListOf(),
    @SerializedName("LeagueMasterList")
    val leagueMasterList: MutableList<BookFansItem> = arrayListOf(),

    var viewType: Int,
    @SerializedName("LeagueMasterCount")
    var realMasterCount: Long = 0,
    @SerializedName("TotalLeagueCount")
    var totalLeagueCount: Long = 0,
    var userFansInfo: QDFansUserValue? = null

)
