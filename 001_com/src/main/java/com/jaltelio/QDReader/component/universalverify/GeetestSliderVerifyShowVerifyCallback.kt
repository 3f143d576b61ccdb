/*
 * A private singleton no-argument callback whose invocation does nothing beyond marking trace
 * entry and exit through AppMethodBeat.
 */
package com.jaltelio.QDReader.component.universalverify

import com.tencent.matrix.trace.core.AppMethodBeat

private object GeetestSliderVerifyShowVerifyCallback : () -> Unit {

    init {
        AppMethodBeat.i(137658)
        AppMethodBeat.o(137658)
    }

    override fun invoke() {
        AppMethodBeat.i(137654)
        doNothing()
        AppMethodBeat.o(137654)

    }

    fun doNothing() = Unit
}
