/*
 * A singleton Animator callback that does nothing but its trace calls, usable where an ignored
 * callback is needed.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

object SetAnimationListener2 : Function1<Animator?, Unit> {
    init {
        AppMethodBeat.i(75993);
        AppMethodBeat.o(75993);
    }

    override fun invoke(animator: Animator?) {
        AppMethodBeat.i(75986);
        AppMethodBeat.o(75986);
    }
}
