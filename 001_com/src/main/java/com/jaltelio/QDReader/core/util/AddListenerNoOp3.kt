/*
 * Stateless singleton whose invoke discards its Animator argument, so it can be passed wherever an
 * Animator event function is required.
 */
package com.jaltelio.QDReader.core.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

internal object AddListenerNoOp3 : (Animator?) -> Unit {
    init {
        AppMethodBeat.i(64420)
        AppMethodBeat.o(64420)
    }

    override fun invoke(animator: Animator?) {
    }
}
