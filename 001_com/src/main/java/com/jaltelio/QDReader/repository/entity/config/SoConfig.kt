/*
 * Pairs a version string with a mutable ConfigItem list. Every parameter has a default, so Kotlin
 * also generates a no-argument constructor.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class SoConfig(
    @SerializedName("Version")
    val version: String = "",
    @SerializedName("List")
    val list: MutableList<ConfigItem> = mutableListOf()
)
