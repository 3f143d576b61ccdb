/*
 * Level score with a description and two action URLs, read from the JSON keys named in each
 * annotation.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class LevelInfo(
        @SerializedName("ActionUrl") val actionUrl: String,
        @SerializedName("Desc") val desc: String,
        @SerializedName("HelpActionUrl") val helpActionUrl: String,
        @SerializedName("Score") val score: Int
)
