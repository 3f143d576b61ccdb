/*
 * Gson-mapped description of one recharge channel, carrying its id, page type, title texts and a
 * start/end date window.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class RechargeChannelItem(
        @SerializedName("EndDate")
        val endDate: Long = 0L,
        @SerializedName("StartDate")
        val startDate: Long = 0L,
        @SerializedName("SubTitle")
        val subTitle: String? = null,
        @SerializedName("Title")
        val title: String? = null,
        @SerializedName("ChannelId")
        val channelId: Int = 0,
        @SerializedName("PageType")
        val pageType: Int = 0
) {

}
