/*
 * Groups recharge activity gears for display, parsed by Gson: header and gear texts, an end time,
 * bottom actions, a list of ActivityGear entries, and icon and action links.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * Both lists default to empty, so a response that lacks their keys gives empty lists rather than
 * null.
 */
data class BigActivityGears(
    @SerializedName("PreText")
    val preText: String? = null,
    @SerializedName("EndTime")
    val endTime: Long = 0L,
    @SerializedName("GearText")
    val gearText: String? = null,
    @SerializedName("BottomText")
    val bottomText: String? = null,
    @SerializedName("BottomActions")
    val bottomActions: List<BottomAction> = arrayListOf(),
    @SerializedName("List")
    val list: List<ActivityGear> = arrayListOf(),
    @SerializedName("IconText")
    val iconText: String? = null,
    @SerializedName("IconUrl")
    val iconUrl: String? = null,
    @SerializedName("ActionText")
    val actionText: String? = null,
    @SerializedName("ActionUrl")
    val actionUrl: String? = null
)
