package com.jaltelio.QDReader.component.universalverify

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * A private singleton no-argument callback whose invocation does nothing beyond marking trace
 * entry and exit through AppMethodBeat.
 */
private object YWSmsVerifyShowVerifyCallback : () -> Unit {

    init {
        AppMethodBeat.i(115127)
        AppMethodBeat.o(115127)
    }

    override fun invoke() {
        AppMethodBeat.i(115122)
        doNothing()
        AppMethodBeat.o(115122)

    }

    fun doNothing() = Unit
}
