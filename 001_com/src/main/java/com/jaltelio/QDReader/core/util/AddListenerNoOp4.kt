/*
 * Shared singleton callback that accepts a nullable Animator and does nothing, suited to filling
 * an unused Animator event slot.
 */
package com.jaltelio.QDReader.core.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

internal object AddListenerNoOp4 : (Animator?) -> Unit {
    init {
        AppMethodBeat.i(63495)
        AppMethodBeat.o(63495)
    }

    override fun invoke(animator: Animator?) {
    }
}
