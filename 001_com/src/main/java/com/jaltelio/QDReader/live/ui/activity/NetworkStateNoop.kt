/*
 * Shared no-op action: invoking it runs only the paired tracing calls.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.tencent.matrix.trace.core.AppMethodBeat

object NetworkStateNoop : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(67593)

        AppMethodBeat.o(67593)
    }
}
