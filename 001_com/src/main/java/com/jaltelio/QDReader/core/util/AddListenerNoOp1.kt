/*
 * Shared singleton callback that takes an Animator and does nothing, so it can fill an Animator
 * event slot when no action is needed.
 */
package com.jaltelio.QDReader.core.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

internal object AddListenerNoOp1 : (Animator?) -> Unit {
    init {
        AppMethodBeat.i(58639)
        AppMethodBeat.o(58639)
    }

    override fun invoke(animator: Animator?) {
    }
}
