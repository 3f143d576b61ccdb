/*
 * Immutable record of one sticker's image variants and its group; each field defaults to zero or
 * an empty string.
 */
package com.jaltelio.QDReader.repository.entity

data class StickerAssertItemBean(
    val GroupId: Long = 0L,
    val GroupName: String = "",
    val Image: String = "",
    val ThumbImage: String = "",
    val WhiteImage: String = "",
    val SkeletonId: Long = 0L,
    val SkeletonName: String = "",
    val Status: Int = 0,
    val Version: Int = 0,
    val ResID: Int = 0
)
