/*
 * Gson-mapped recharge channel response: optional tips text plus a channel list that defaults to
 * empty.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class RechargeChannelData(
        @SerializedName("Tips")
        val tips: String? = null,
        @SerializedName("List")
        val list: MutableList<RechargeChannelItem> = mutableListOf()
) {
}
