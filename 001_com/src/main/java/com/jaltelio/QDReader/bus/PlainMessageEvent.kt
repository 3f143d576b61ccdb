/*
 * Event holding only an id passed to BaseParam; its companion init only makes paired AppMethodBeat
 * calls.
 */
package com.jaltelio.QDReader.bus

import com.tencent.matrix.trace.core.AppMethodBeat

class PlainMessageEvent(eventId: Int) : BaseParam(eventId) {
    companion object {
        init {
            AppMethodBeat.i(141656)
            AppMethodBeat.o(141656)
        }
    }
}
