/*
 * A singleton Animator callback that does nothing but its trace calls, usable where an ignored
 * callback is needed.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

object SetAnimationListener8 : Function1<Animator?, Unit> {
    init {
        AppMethodBeat.i(84581);
        AppMethodBeat.o(84581);
    }

    override fun invoke(animator: Animator?) {
        AppMethodBeat.i(84573);
        AppMethodBeat.o(84573);
    }
}
