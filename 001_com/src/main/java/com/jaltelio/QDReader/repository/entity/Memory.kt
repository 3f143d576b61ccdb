/*
 * Gson reads JSON keys ActionText, ActionUrl and Share into these three camel-case string fields.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and absent keys stay empty
 * strings.
 */
data class Memory(
        @SerializedName("ActionText")
        var actionText: String = "",
        @SerializedName("ActionUrl")
        var actionUrl: String = "",
        @SerializedName("Share")
        var share: String = ""
)
