/*
 * Broadcast entry parsed from JSON; since every parameter has a default, missing keys stay empty.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class LPBroadCastItem(
        @SerializedName("StatId") var statId: String = "",
        @SerializedName("Text") var text: String = "",
        @SerializedName("ActionUrl") var actionUrl: String = ""
)
