/*
 * A singleton Animator callback that does nothing but its trace calls, usable where an ignored
 * callback is needed.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

object SetAnimationListener1 : Function1<Animator?, Unit> {
    init {
        AppMethodBeat.i(79934);
        AppMethodBeat.o(79934);
    }

    override fun invoke(animator: Animator?) {
        AppMethodBeat.i(79931);
        AppMethodBeat.o(79931);
    }
}
