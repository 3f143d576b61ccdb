/*
 * Groups three icon strings, one per mode, each empty by default.
 */
package com.jaltelio.QDReader.repository.entity

data class MenuIconItem(
    val gameIcon : String = "",
    val normal: String = "",
    val immersion: String = "", // 沉浸模式
)
