/*
 * Maps the JSON keys Enabled, Count, Total and ABTest onto three integers and one string, none
 * with defaults.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class QuitReaderBean(
    @SerializedName("Enabled")
    val enabled: Int,
    @SerializedName("Count")
    val count: Int,
    @SerializedName("Total")
    val total: Int,
    @SerializedName("ABTest")
    val aBTest: String
)
