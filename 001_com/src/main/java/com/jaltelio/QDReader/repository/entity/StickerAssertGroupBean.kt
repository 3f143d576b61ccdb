/*
 * Groups sticker items under Skeletons, which starts as an empty mutable list.
 */
package com.jaltelio.QDReader.repository.entity

data class StickerAssertGroupBean(
    val Skeletons: MutableList<StickerAssertItemBean> = mutableListOf())
