/*
 * Gson maps a topic's JSON keys onto these mutable fields, and any key that is absent keeps its
 * default of an empty string, zero or an empty list.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The Cards array fills activityId, and NickName fills userName.
 */
data class TopicTransfer(
    @SerializedName("HelpTitle")
    var helpTitle: String = "",
    @SerializedName("HelpActionUrl")
    var helpActionUrl: String = "",
    @SerializedName("TotalCount")
    var totalCount: Int = 0,
    @SerializedName("CallActionUrl")
    var callActionUrl: String = "",
    @SerializedName("UserId")
    var userId: Long = 0,
    @SerializedName("NickName")
    var userName: String = "",
    @SerializedName("Cards")
    var activityId: MutableList<CardItem> = mutableListOf()
)
