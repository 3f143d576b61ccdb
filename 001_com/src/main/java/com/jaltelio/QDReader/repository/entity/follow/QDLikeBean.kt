/*
 * Gson maps the JSON key Title into this nullable title holder.
 */
package com.jaltelio.QDReader.repository.entity.follow

import com.google.gson.annotations.SerializedName

data class QDLikeBean(
    @SerializedName("Title")
    val title: String?
)
