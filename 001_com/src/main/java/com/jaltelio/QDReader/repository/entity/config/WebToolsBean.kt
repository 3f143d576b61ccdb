/*
 * Describes one entry by icon, title, key and URL strings, each bound to its capitalized JSON key.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class WebToolsBean(
    @SerializedName("Icon")
    val icon: String,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Key")
    val key: String,
    @SerializedName("Url")
    val url: String
)
