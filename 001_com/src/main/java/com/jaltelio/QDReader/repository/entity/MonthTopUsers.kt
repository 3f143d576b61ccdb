package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The serialized keys are upper case (Title, Tips, List). list holds the ranked entries.
 */
data class MonthTopUsers(
    @SerializedName("Title")
    val title: String,
    @SerializedName("Tips")
    val tips: String,
    @SerializedName("List")
    val list: List<MonthTopUserItem>
)
