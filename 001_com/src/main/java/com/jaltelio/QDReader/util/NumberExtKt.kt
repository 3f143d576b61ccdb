@file:JvmName("NumberExtKt")

package com.jaltelio.QDReader.util

/** A null Int reads as 0. */
fun Int?.orZero(): Int = this ?: 0

/** A null Long reads as 0. */
fun Long?.orZero(): Long = this ?: 0L

/** A numeric string read as a Long; null, blank or not a number reads as 0. */
fun String?.orZero(): Long = this?.trim()?.toLongOrNull() ?: 0L
