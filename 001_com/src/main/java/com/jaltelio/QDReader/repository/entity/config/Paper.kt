/*
 * Maps the JSON keys PaperId, PaperUrl, UpdateTime and IsDarkLogo. Only the id and the URL have
 * Kotlin defaults, 0 and null.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class Paper(
    @SerializedName("PaperId")
    var paperId: Long = 0,
    @SerializedName("PaperUrl")
    var paperUrl: String? = null,
    @SerializedName("UpdateTime")
    var updateTime: Long,
    @SerializedName("IsDarkLogo")
    var isDarkLogo: Int
)
