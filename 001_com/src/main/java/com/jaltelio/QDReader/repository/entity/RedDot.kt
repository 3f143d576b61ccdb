/*
 * Holds one dot entry read by Gson from JSON keys such as DotType, ImageUrl and Text, with two
 * image URLs and two text fields.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and
 * java.io.Serializable lets instances go through Java object serialization.
 */
data class RedDot(
    @SerializedName("DotType") var dotType: Int = 0,
    @SerializedName("ImageUrl") var imageUrl: String? = null,
    @SerializedName("ImageUrlDark") var imageUrlDark: String? = null,
    @SerializedName("PositionMark") var positionMark: String? = null,
    @SerializedName("ShowType") var showType: Int = 0,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("TextSecond") var secondText: String? = null
) : java.io.Serializable
