/*
 * A singleton Animator callback that does nothing but its trace calls, usable where an ignored
 * callback is needed.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

object SetAnimationListener4 : Function1<Animator?, Unit> {
    init {
        AppMethodBeat.i(102440);
        AppMethodBeat.o(102440);
    }

    override fun invoke(animator: Animator?) {
        AppMethodBeat.i(102437);
        AppMethodBeat.o(102437);
    }
}
