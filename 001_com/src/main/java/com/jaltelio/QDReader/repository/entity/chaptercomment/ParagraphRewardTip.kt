/*
 * Carries a paragraph's donation list and balance as parsed by Gson.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

/**
 * Both fields have defaults, so absent keys leave an empty list and a null balance.
 */
data class ParagraphRewardTip(
    @SerializedName("DonateList") val donateList: List<ParagraphRewardInfo> = mutableListOf(),
    @SerializedName("Balance") val Balance:Balance? = null
)
