/*
 * A singleton Animator callback that does nothing but its trace calls, usable where an ignored
 * callback is needed.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

object SetAnimationListener6 : Function1<Animator?, Unit> {
    init {
        AppMethodBeat.i(89643);
        AppMethodBeat.o(89643);
    }

    override fun invoke(animator: Animator?) {
        AppMethodBeat.i(89635);
        AppMethodBeat.o(89635);
    }
}
