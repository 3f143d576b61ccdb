/*
 * Holds an audit status code and its toast text, both defaulting to 0 and empty.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.tencent.matrix.trace.core.AppMethodBeat

class AuditInfoBean (
    val AuditStatus: Int = 0,
    val AuditToast: String = ""
) {
    init {
        AppMethodBeat.i(141863)
        AppMethodBeat.o(141863)
    }
}
