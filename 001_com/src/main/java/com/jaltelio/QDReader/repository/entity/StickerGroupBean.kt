/*
 * Pairs a count with a list of sticker group entries; Count is stored separately and is not
 * derived from Memes.
 */
package com.jaltelio.QDReader.repository.entity

data class StickerGroupBean(
    val Count: Int = 0,
    val Memes: List<StickerGroupItemBean> = mutableListOf()
)
