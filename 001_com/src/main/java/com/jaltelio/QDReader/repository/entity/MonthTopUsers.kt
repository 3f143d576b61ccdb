package com.jaltelio.QDReader.repository.entity

/**
 * Field names are the serialized keys. List holds the ranked entries.
 */
data class MonthTopUsers(
    val Title: String,
    val Tips: String,
    val List: List<MonthTopUserItem>
)
