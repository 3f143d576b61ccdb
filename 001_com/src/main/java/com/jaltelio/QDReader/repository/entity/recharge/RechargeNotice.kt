/*
 * Describes one notice entry parsed by Gson. RechargeData uses this type both for its notice list
 * and for its single banner.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class RechargeNotice(
        @SerializedName("PositionMark") val positionMark: String? = null,
        @SerializedName("Id")val id: Long = 0,
        @SerializedName("Image")val image: String? = null,
        @SerializedName("Text")val text: String? = null,
        @SerializedName("ActionUrl") val actionUrl: String? = null
)
