/*
 * Holds one meme entry: its image, thumbnail, tip and related book ids, made Java-serializable.
 */
package com.jaltelio.QDReader.repository.entity

import java.io.Serializable

data class MemeItemBean(
    val Image: String = "",
    var MemeId: Long = 0L,
    val Thumb: String = "",
    val Tip: String = "",
    val BookIdSpec: List<Long> = mutableListOf(),
    var selected: Boolean = false,
) : Serializable
