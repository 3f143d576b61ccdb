package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The serialized keys are upper case (Rank, UserId, ...). count is text, not a number.
 */
data class MonthTopUserItem(
    @SerializedName("Rank")
    val rank: Int,
    @SerializedName("UserId")
    val userId: Long,
    @SerializedName("NickName")
    val nickName: String,
    @SerializedName("HeadIcon")
    val headIcon: String,
    @SerializedName("Count")
    val count: String,
    @SerializedName("Text")
    val text: String
)
