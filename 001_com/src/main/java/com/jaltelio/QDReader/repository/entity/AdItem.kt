/*
 * Holds one ad entry that Gson fills from capitalized JSON keys, with the nested "Extra" object
 * parsed into an AdEntity.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so the class can be built with no arguments.
 */
data class AdItem(
    @SerializedName("Id")
    val id: Long = 0,
    @SerializedName("BusinessType")
    val businessType: Int = 0,
    @SerializedName("Text")
    val text: String? = null,
    @SerializedName("Image")
    val image: String? = null,
    @SerializedName("ADImage")
    val adImage: String? = null,
    @SerializedName("PositionMark")
    val positionMark: String? = null,
    @SerializedName("Extra")
    val extraData: AdEntity? = null

)
