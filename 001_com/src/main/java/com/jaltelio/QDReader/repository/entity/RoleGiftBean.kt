/*
 * Maps a gift's Price, IconText, Name and Toast keys; every property has a default, so absent keys
 * keep their defaults.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class RoleGiftBean(
    @SerializedName("Price")
    var price: Long = 0,
    @SerializedName("IconText")
    var iconText: String = "",
    @SerializedName("Name")
    var giftName: String = "",
    @SerializedName("Toast")
    var toast: String = ""
)
