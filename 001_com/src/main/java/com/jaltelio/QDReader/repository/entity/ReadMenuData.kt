/*
 * Gson-mapped reader menu settings: numeric role and album flags, an album link and action status,
 * and an optional banner ad.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class ReadMenuData constructor(
    @SerializedName("Role") val role: Int = 0,
    @SerializedName("Album") val album: Int = 0,
    @SerializedName("AlbumUrl") val albumUrl: String? = null,
    @SerializedName("AlbumActionStatus") val albumActionStatus: Int = 0,
    @SerializedName("Adv") val adv: ReadMenuAd? = null,
)
