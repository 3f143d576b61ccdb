/*
 * Holds a dictionary lookup: source, action URL, word and a nullable list of entries.
 */
package com.jaltelio.QDReader.repository.entity

import com.tencent.matrix.trace.core.AppMethodBeat

data class DictResult(var ContentFrom: String = "", var ActionUrl: String = "", var Words: String = "", var Items: List<DictResultItem>?) {
    init {
        AppMethodBeat.i(141660)
        AppMethodBeat.o(141660)
    }

    /**
     * Items has no default, so this is the only way to build it with no arguments.
     */
    constructor() : this("", "", "", ArrayList()) {
        AppMethodBeat.i(141663)
        AppMethodBeat.o(141663)
    }
}
