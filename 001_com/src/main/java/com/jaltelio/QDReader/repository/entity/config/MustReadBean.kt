/*
 * Maps the JSON keys Enable, Text and Image onto one integer flag and two strings.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class MustReadBean(
    @SerializedName("Enable")
    var enable: Int,
    @SerializedName("Text")
    val text: String,
    @SerializedName("Image")
    val image: String
)
