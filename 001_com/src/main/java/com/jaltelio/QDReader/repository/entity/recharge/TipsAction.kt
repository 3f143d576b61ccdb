/*
 * A Gson-bound pair of display text and action URL; absent keys stay null.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class TipsAction(
    @SerializedName("Text")
    val text: String? = null,
    @SerializedName("ActionUrl")
    val actionUrl: String? = null
)
