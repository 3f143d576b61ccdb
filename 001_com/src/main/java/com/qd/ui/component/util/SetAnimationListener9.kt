/*
 * A singleton Animator callback that does nothing but its trace calls, usable where an ignored
 * callback is needed.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

object SetAnimationListener9 : Function1<Animator?, Unit> {
    init {
        AppMethodBeat.i(100911);
        AppMethodBeat.o(100911);
    }

    override fun invoke(animator: Animator?) {
        AppMethodBeat.i(100903);
        AppMethodBeat.o(100903);
    }
}
