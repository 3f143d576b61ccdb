/*
 * Pairs a label text with an action URL, both nullable and read by Gson.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class BottomAction(
        @SerializedName("Text")
        val text: String? = null,
        @SerializedName("ActionUrl")
        val actionUrl: String? = null)
