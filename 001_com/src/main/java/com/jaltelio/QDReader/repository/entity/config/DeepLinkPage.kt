/*
 * Pairs an optional image URL with an optional action URL, both read from JSON and null when
 * absent.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class DeepLinkPage(
        @SerializedName("ImageUrl")
        val imageUrl: String? = null,
        @SerializedName("ActionUrl")
        val actionUrl: String? = null
)
