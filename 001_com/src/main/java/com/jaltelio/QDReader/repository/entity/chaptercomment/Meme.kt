/*
 * Describes one meme as Gson reads it, with each property bound to a capitalized JSON key.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

data class Meme(
    @SerializedName("MemeId")
    val memeId: Long = 0,
    @SerializedName("Content")
    val content: String? = null,
    @SerializedName("Type")
    val type: Int = 0,
    @SerializedName("Icon")
    val icon: Int = 0)
