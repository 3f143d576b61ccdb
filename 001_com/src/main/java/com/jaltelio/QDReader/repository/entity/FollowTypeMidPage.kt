/*
 * Gson model of one image or video entry with a link target; its nullable strings let those JSON
 * keys be absent or null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Parsing follows the SerializedName keys, so imgHeight is read from the key ImageHigh, whatever
 * the property is called.
 */
data class FollowTypeMidPage(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Desc")
    val desc: String?,
    @SerializedName("ImageUrl")
    val imageUrl: String?,
    @SerializedName("ImageHigh")
    val imgHeight: Int,
    @SerializedName("ImageWidth")
    val imgWidth: Int,
    @SerializedName("Type")
    val type: Int,
    @SerializedName("VideoUrl")
    val videoUrl: String?,
    @SerializedName("ActionUrl")
    val actionUrl: String?,
)
