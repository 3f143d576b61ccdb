/*
 * Holds interaction counts and month-ticket details parsed by Gson, each field read from the JSON
 * key named in its annotation, and absent keys keep the initial values.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

class InteractionNew {
    @SerializedName("Count")
    var count: Int = 0
    /**
     * Defaults to 1, unlike the other flags, so a missing key reads as set.
     */
    @SerializedName("HasNew")
    var hasNew: Int = 1
    @SerializedName("IsDoubleTicket")
    var isDoubleTicket: Int = 0
    @SerializedName("MonthTicketCount")
    var monthTicketCount: Int = 0
    @SerializedName("CurrentTime")
    var currentTime: Long = 0
    @SerializedName("MonthTicketActivityBar")
    var monthTicketActivityBar: MonthTicketActivityBar? = null
    @SerializedName("MonthTicketTip")
    var monthTicketTip: MonthTicketTip? = null
    @SerializedName("MonthTicketExpireText")
    var monthTicketExpireText: String? = null
    @SerializedName("IsReachMonthTicketLimit")
    var isReachMonthTicketLimit: Int = 0
    @SerializedName("PostCount")
    var postCount: Int = 0
}
