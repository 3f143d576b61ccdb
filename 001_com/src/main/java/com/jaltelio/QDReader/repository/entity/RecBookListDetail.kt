/*
 * Immutable book-list value whose generated equality and copy cover id, name, des and authorName.
 */
package com.jaltelio.QDReader.repository.entity

import com.tencent.matrix.trace.core.AppMethodBeat

data class RecBookListDetail(val id: String, val name: String, val des: String, val authorName: String) {
    init {
        AppMethodBeat.i(142143)
        AppMethodBeat.o(142143)
    }
}
