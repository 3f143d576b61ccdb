package com.jaltelio.QDReader.repository.util

/**
 * Top-level forms of [ValueUtil] and [DateUtil] for Kotlin callers.
 */
fun isZero(value: Int): Boolean = ValueUtil.isZero(value)

fun formatCompactDate(millis: Long): String = DateUtil.formatCompactDate(millis)
