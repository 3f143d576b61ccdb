package com.jaltelio.QDReader.repository.entity

/**
 * 表示可用的连更卡，代表连更卡
 */
data class ChapterCardDetail(
    var Amount: Int = 0,
    var Count: Int = 0,
    var Tip: String = "",
    var selected: Boolean = false,
    var currentCount : Int = 1,
)
