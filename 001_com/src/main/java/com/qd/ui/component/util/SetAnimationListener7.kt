/*
 * A singleton Animator callback that does nothing but its trace calls, usable where an ignored
 * callback is needed.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

object SetAnimationListener7 : Function1<Animator?, Unit> {
    init {
        AppMethodBeat.i(76790);
        AppMethodBeat.o(76790);
    }

    override fun invoke(animator: Animator?) {
        AppMethodBeat.i(76786);
        AppMethodBeat.o(76786);
    }
}
