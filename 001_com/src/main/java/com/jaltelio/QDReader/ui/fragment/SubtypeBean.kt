/*
 * An immutable data class that pairs an integer subType with a name and gets generated equality.
 */
package com.jaltelio.QDReader.ui.fragment

import com.tencent.matrix.trace.core.AppMethodBeat

data class SubtypeBean(val subType: Int, val name: String) {

    init {
        AppMethodBeat.i(37516)
        AppMethodBeat.o(37516)
    }

}
