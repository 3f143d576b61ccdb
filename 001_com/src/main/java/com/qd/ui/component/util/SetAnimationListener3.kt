/*
 * A singleton Animator callback that does nothing but its trace calls, usable where an ignored
 * callback is needed.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

object SetAnimationListener3 : Function1<Animator?, Unit> {
    init {
        AppMethodBeat.i(83353);
        AppMethodBeat.o(83353);
    }

    override fun invoke(animator: Animator?) {
        AppMethodBeat.i(83347);
        AppMethodBeat.o(83347);
    }
}
