/*
 * Adapts four function values to Animator.AnimatorListener. Each of the four overrides passes its
 * nullable Animator straight to one stored function and does nothing else, so all behaviour comes
 * from the functions supplied at construction.
 */
package com.jaltelio.QDReader.core.util

import android.animation.Animator

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * The constructor takes repeat, end, cancel, start. All four have the same type, so a positional
 * swap still compiles and wires the wrong event; naming the arguments prevents that.
 */
internal class FunctionAnimatorListener(
  private val repeat: (Animator?) -> Unit,
  private val end: (Animator?) -> Unit,
  private val cancel: (Animator?) -> Unit,
  private val start: (Animator?) -> Unit) : Animator.AnimatorListener {
  override fun onAnimationCancel(animation: Animator?) {
    AppMethodBeat.i(52926)
    cancel.invoke(animation)
    AppMethodBeat.o(52926)
  }

  override fun onAnimationEnd(animation: Animator?) {
    AppMethodBeat.i(52922)
    end.invoke(animation)
    AppMethodBeat.o(52922)
  }

  override fun onAnimationRepeat(animation: Animator?) {
    AppMethodBeat.i(52919)
    repeat.invoke(animation)
    AppMethodBeat.o(52919)
  }

  override fun onAnimationStart(animation: Animator?) {
    AppMethodBeat.i(52929)
    start.invoke(animation)
    AppMethodBeat.o(52929)
  }
}
