/*
 * Holds a word package response that Gson parses from JSON with capitalized keys: help and record
 * links, a type, recommended packages and usage details.
 */
package com.jaltelio.QDReader.repository.entity.readtime

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys missing
 * from the JSON keep these values.
 */
data class WordPackageBean(
        @SerializedName("HelpUrl")
        val helpUrl: String = "",
        @SerializedName("PurchaseRecordUrl")
        val purchaseRecordUrl: String = "",
        @SerializedName("ConsumeRecordUrl")
        val consumeRecordUrl: String = "",
        @SerializedName("Type")
        val type: Int = 1,
        @SerializedName("Recommend")
        val recommendPagList: List<RecommendPagItem>? = null,
        @SerializedName("Usage")
        val usagePag: UsagePag? = null
)
