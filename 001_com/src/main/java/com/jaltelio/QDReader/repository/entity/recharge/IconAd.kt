/*
 * Holds a position mark, text and a Long id that Gson reads; id defaults to 0 when absent.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class IconAd (
        @SerializedName("PositionMark")
        val positionMark: String? = null,
        @SerializedName("Text")
        val text: String? = null,
        @SerializedName("Id")
        val id: Long = 0
)
