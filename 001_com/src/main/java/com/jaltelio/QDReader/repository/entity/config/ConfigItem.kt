/*
 * Describes one config file entry by name, file and MD5 string, each defaulting to an empty
 * string.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class ConfigItem(
		@SerializedName("File")
        val file: String = "",
		@SerializedName("MD5")
		val md5: String = "",
		@SerializedName("Name")
        val name: String = ""
)
