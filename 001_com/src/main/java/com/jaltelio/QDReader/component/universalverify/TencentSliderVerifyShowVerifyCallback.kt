/*
 * A private singleton no-argument callback whose invocation does nothing beyond marking trace
 * entry and exit through AppMethodBeat.
 */
package com.jaltelio.QDReader.component.universalverify

import com.tencent.matrix.trace.core.AppMethodBeat

private object TencentSliderVerifyShowVerifyCallback : () -> Unit {

    init {
        AppMethodBeat.i(140557)
        AppMethodBeat.o(140557)
    }

    override fun invoke() {
        AppMethodBeat.i(140554)
        doNothing()
        AppMethodBeat.o(140554)

    }

    fun doNothing() = Unit
}
