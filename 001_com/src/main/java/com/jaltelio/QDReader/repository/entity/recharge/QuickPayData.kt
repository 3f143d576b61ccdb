/*
 * Wraps QuickPayItem entries and a tips string. The list is an empty mutable list when the key is
 * missing.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class QuickPayData (
        @SerializedName("List")
        val list: MutableList<QuickPayItem> = mutableListOf(),
        @SerializedName("Tips")
        val tips: String? = null
)
