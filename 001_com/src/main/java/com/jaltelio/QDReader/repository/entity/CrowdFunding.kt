/*
 * Carries funding progress, a start and end time, a title image and month ticket count, shortfall
 * and rank, mapped by Gson from capitalized JSON keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and fields absent from
 * the JSON keep 0 or null.
 */
data class CrowdFunding(
    @SerializedName("AlreadyCrowd")
    var alreadyCrowd: Int = 0,

    @SerializedName("CurrProcess")
    var currProcess: Int = 0,

    @SerializedName("TotalProcess")
    var totalProcess: Int = 0,

    @SerializedName("Distance")
    var distance: Int = 0,

    @SerializedName("StartAt")
    var startAt: Long = 0,

    @SerializedName("EndAt")
    var endAt: Long = 0,

    @SerializedName("FirstRankTip")
    var firstRankTip: String? = null,

    @SerializedName("TitleImage")
    var titleImage: String? = null,

    @SerializedName("MonthTicketCount")
    var monthTicketCount: Int = 0,

    @SerializedName("MonthTicketLess")
    var monthTicketLess: Int = 0,

    @SerializedName("MonthTicketRank")
    var monthTicketRank: Int = 0
)
