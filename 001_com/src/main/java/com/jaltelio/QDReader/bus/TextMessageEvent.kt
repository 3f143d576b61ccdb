/*
 * Event that adds a mutable text string, empty by default, to a BaseParam id. The setter and
 * companion init only wrap their work in AppMethodBeat calls.
 */
package com.jaltelio.QDReader.bus

import com.tencent.matrix.trace.core.AppMethodBeat

class TextMessageEvent(id: Int) : BaseParam(id) {
    var text: String = ""
        set(value) {
            AppMethodBeat.i(141068)
            field = value
            AppMethodBeat.o(141068)
        }

    companion object {
        init {
            AppMethodBeat.i(141069)
            AppMethodBeat.o(141069)
        }
    }
}
