/*
 * Immutable record describing one sticker group; Type defaults to 1 and the other numbers default
 * to 0.
 */
package com.jaltelio.QDReader.repository.entity

data class StickerGroupItemBean(
    val GroupId: Long = 0L,
    val GroupName: String = "",
    val GroupType: Int = 0,
    val GroupTypeName: String = "",
    val Type: Int = 1,
    val Status: Int = 0
)
