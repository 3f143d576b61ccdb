/*
 * Holds an action link, tip text and icon parsed by Gson; every field is nullable and defaults to
 * null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class MonthTask(
    @SerializedName("ActionUrl")
    val actionUrl: String? = null,
    @SerializedName("Tip")
    val tip: String? = null,
    @SerializedName("Icon")
    val icon: String? = null
)
