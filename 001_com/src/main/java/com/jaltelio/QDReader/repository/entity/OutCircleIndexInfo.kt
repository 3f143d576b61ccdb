/*
 * Gson-mapped score, level, title, image URL and action URL; every parameter has a default, so
 * keys missing from the JSON keep these defaults.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class OutCircleIndexInfo(
        @SerializedName("Score")
        val score: Double = 0.0,
        @SerializedName("Level")
        val level: Int = 0,
        @SerializedName("Title")
        val title: String = "",
        @SerializedName("ImgUrl")
        val imgUrl: String = "",
        @SerializedName("ActionUrl")
        val actionUrl: String = ""
)
