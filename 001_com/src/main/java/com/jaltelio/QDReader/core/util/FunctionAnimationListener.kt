/*
 * Adapts three function values to Animation.AnimationListener. Each framework callback forwards
 * its nullable Animation unchanged to the matching function. The class keeps no state besides
 * those functions, and the call order is set by the animation framework.
 */
package com.jaltelio.QDReader.core.util

import android.view.animation.Animation

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * The constructor takes repeat, end, start in that order, not in callback order, and all three
 * share one type, so pass them by name to avoid silent swaps.
 */
class FunctionAnimationListener(
  private val repeat: (Animation?) -> Unit,
  private val end: (Animation?) -> Unit,
  private val start: (Animation?) -> Unit) : Animation.AnimationListener {
  override fun onAnimationEnd(animation: Animation?) {
    AppMethodBeat.i(58033)
    end.invoke(animation)
    AppMethodBeat.o(58033)
  }

  override fun onAnimationRepeat(animation: Animation?) {
    AppMethodBeat.i(58029)
    repeat.invoke(animation)
    AppMethodBeat.o(58029)
  }

  override fun onAnimationStart(animation: Animation?) {
    AppMethodBeat.i(58035)
    start.invoke(animation)
    AppMethodBeat.o(58035)
  }
}
