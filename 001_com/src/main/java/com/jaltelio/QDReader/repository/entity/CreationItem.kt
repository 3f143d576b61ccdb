/*
 * Holds one entry's title, subtitle, and action label and target, read by Gson from capitalized
 * JSON keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so keys missing from the JSON stay null.
 */
data class CreationItem(
    @SerializedName("Title")
    var title: String? = null,

    @SerializedName("SubTitle")
    var subTitle: String? = null,

    @SerializedName("ActionText")
    var actionText: String? = null,

    @SerializedName("ActionUrl")
    var actionUrl: String? = null
)
