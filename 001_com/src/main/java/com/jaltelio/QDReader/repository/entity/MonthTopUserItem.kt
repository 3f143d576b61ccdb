package com.jaltelio.QDReader.repository.entity

/**
 * Property names double as JSON keys. Count is text, not a number.
 */
data class MonthTopUserItem(
    val Rank: Int,
    val UserId: Long,
    val NickName: String,
    val HeadIcon: String,
    val Count: String,
    val Text: String
)
