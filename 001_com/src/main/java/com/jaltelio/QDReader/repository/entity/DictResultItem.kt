/*
 * One dictionary entry: a pinyin reading with its nullable list of meanings.
 */
package com.jaltelio.QDReader.repository.entity

import com.tencent.matrix.trace.core.AppMethodBeat

data class DictResultItem(var PinYin: String = "", var Means: List<String>?) {
    init {
        AppMethodBeat.i(143225)
        AppMethodBeat.o(143225)
    }

    /**
     * Means lacks a default, so this form starts it as an empty list.
     */
    constructor() : this("", ArrayList()) {
        AppMethodBeat.i(143227)
        AppMethodBeat.o(143227)
    }
}
