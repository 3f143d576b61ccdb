/*
 * Converts reader theme identifiers between names and numeric ids, and builds a cache key from a
 * numeric id. The seven named themes map to -1 through -7 in both directions, so "jade" becomes -3
 * and -3 becomes "jade".
 */
@file:JvmName("ReaderThemeKt")

package com.jaltelio.QDReader.readerengine.theme

import com.tencent.matrix.trace.core.AppMethodBeat

fun themeCacheKey(themeKey: Long): String {
    AppMethodBeat.i(106050)
    val str = "reader_theme$themeKey"
    AppMethodBeat.o(106050)
    return str
}

fun parseThemeId(currentValue: String): Long {
    AppMethodBeat.i(106068)
    // Any other name is parsed as a number, so "42" gives 42, and text that is not a decimal
    // number makes toLong throw NumberFormatException.
    val id = when (currentValue) {
        "white" -> -1L
        "linen" -> -2L
        "jade" -> -3L
        "plum" -> -4L
        "kraft" -> -5L
        "wood" -> -6L
        "night" -> -7L
        else -> currentValue.toLong()
    }
    AppMethodBeat.o(106068)
    return id
}

fun themeIdToName(id: Long): String {
    AppMethodBeat.i(106075)
    val name = when (id) {
        -1L -> "white"
        -2L -> "linen"
        -3L -> "jade"
        -4L -> "plum"
        -5L -> "kraft"
        -6L -> "wood"
        -7L -> "night"
        else -> id.toString()
    }
    AppMethodBeat.o(106075)
    return name
}
