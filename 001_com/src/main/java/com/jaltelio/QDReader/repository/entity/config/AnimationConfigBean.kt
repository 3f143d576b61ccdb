/*
 * Describes an animation setup read from JSON, mapping each property to a PascalCase key.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson uses it, and
 * absent keys keep their defaults.
 */
data class AnimationConfigBean(
    @SerializedName("AnimationUrl")
    val animationUrl: String = "",
    @SerializedName("AnimationSwitch")
    val animationSwitch: Int = 0,
    @SerializedName("AnimationFileName")
    val animationFileName: String = "",
    @SerializedName("ActionUrl")
    val actionUrl: String = "",
    @SerializedName("EndFrameImgUrl")
    val endFrameImgUrl: String = "",
    @SerializedName("AnimationShareSwitch")
    val animationShareSwitch: Int = 0,
    @SerializedName("RedirectDoc")
    val redirectDoc: String = ""
)
