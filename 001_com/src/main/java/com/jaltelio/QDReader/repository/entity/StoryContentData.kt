/*
 * Mutable title pair; Gson maps the JSON keys Title and SubTitle onto these nullable properties.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class StoryContentData(
    @SerializedName("Title")
    var title: String? = null,
    @SerializedName("SubTitle")
    var subTitle: String? = null
)
