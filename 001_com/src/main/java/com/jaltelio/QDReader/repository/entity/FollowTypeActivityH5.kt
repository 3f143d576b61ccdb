/*
 * Holds an H5 activity card parsed by Gson, with an action URL, a title, a description and an
 * image URL, each of which may be null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class FollowTypeActivityH5(
    @SerializedName("ActionUrl")
    val actionUrl: String?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("Desc")
    val desc: String?,
    @SerializedName("ImageUrl")
    val imageUrl: String?
)
