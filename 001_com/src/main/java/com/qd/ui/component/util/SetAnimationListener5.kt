/*
 * Turns four Kotlin functions into an Animator.AnimatorListener, with each event passing its
 * animator unchanged to the matching function. The constructor order is repeat, end, cancel,
 * start, not the interface's order, so positional arguments must follow it. The no-op listener
 * objects can fill any slot, since a function taking Animator? also accepts Animator.
 */
package com.qd.ui.component.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

class SetAnimationListener5(
    private val repeat: Function1<Animator, Unit>,
    private val end: Function1<Animator, Unit>,
    private val cancel: Function1<Animator, Unit>,
    private val start: Function1<Animator, Unit>
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
        AppMethodBeat.i(87198);
        this.cancel.invoke(animation);
        AppMethodBeat.o(87198);
    }

    override fun onAnimationEnd(animation: Animator) {
        AppMethodBeat.i(87197);
        this.end.invoke(animation);
        AppMethodBeat.o(87197);
    }

    override fun onAnimationRepeat(animation: Animator) {
        AppMethodBeat.i(87195);
        this.repeat.invoke(animation);
        AppMethodBeat.o(87195);
    }

    override fun onAnimationStart(animation: Animator) {
        AppMethodBeat.i(87200);
        this.start.invoke(animation);
        AppMethodBeat.o(87200);
    }
}
