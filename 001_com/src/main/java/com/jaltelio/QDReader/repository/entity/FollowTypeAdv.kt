/*
 * Holds an advert card parsed by Gson, with an action URL, a background image and a description
 * that may each be null, plus a Long Id.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class FollowTypeAdv(
    @SerializedName("ActionUrl")
    val actionUrl: String?,
    @SerializedName("BackImage")
    val backImage: String?,
    @SerializedName("Desc")
    val desc: String?,
    @SerializedName("Id")
    val id: Long
)
