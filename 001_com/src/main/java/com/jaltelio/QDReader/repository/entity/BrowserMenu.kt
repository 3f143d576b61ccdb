/*
 * Holds a menu key and a mutable list of icon items, both empty by default. It overrides toString,
 * hashCode and equals by hand so that each call sits between AppMethodBeat enter and exit markers
 * that share one id.
 */
package com.jaltelio.QDReader.repository.entity

import com.tencent.matrix.trace.core.AppMethodBeat

data class BrowserMenu(
    val key: String = "",
    val icons: MutableList<MenuIconItem> = arrayListOf()
) {
    override fun toString(): String {
        AppMethodBeat.i(143705)
        val sb = StringBuilder()
        sb.append("BrowserMenu(key=")
        sb.append(key)
        sb.append(", icons=")
        sb.append(icons)
        sb.append(")")
        val str = sb.toString()
        AppMethodBeat.o(143705)
        return str
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(143706)
        // Combines the fields as key hash times 31 plus list hash. With the defaults, an empty key
        // hashes to 0 and an empty list to 1, so the result is 0 * 31 + 1 = 1.
        val hashCode = (key.hashCode() * 31) + icons.hashCode()
        AppMethodBeat.o(143706)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(143707)
        if (this === other) {
            AppMethodBeat.o(143707)
            return true
        } else if (other is BrowserMenu) {
            val equal = key == other.key && icons == other.icons
            AppMethodBeat.o(143707)
            return equal
        } else {
            AppMethodBeat.o(143707)
            return false
        }
    }

    init {
        AppMethodBeat.i(143701)
        AppMethodBeat.o(143701)
    }
}
