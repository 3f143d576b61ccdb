/*
 * Shared singleton callback that takes an Animator and ignores it, so it can stand in for any
 * unused Animator event handler.
 */
package com.jaltelio.QDReader.core.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

internal object AddListenerNoOp2 : (Animator?) -> Unit {
    init {
        AppMethodBeat.i(50761)
        AppMethodBeat.o(50761)
    }

    override fun invoke(animator: Animator?) {
    }
}
