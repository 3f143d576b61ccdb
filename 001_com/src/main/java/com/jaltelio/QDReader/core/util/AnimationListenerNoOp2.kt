/*
 * Stateless singleton whose invoke ignores its Animation argument, so it can be passed where an
 * Animation event function is required.
 */
package com.jaltelio.QDReader.core.util

import android.view.animation.Animation

import com.tencent.matrix.trace.core.AppMethodBeat

internal object AnimationListenerNoOp2 : (Animation?) -> Unit {
  init {
    AppMethodBeat.i(52307)
    AppMethodBeat.o(52307)
  }

  override fun invoke(animation: Animation?) {
  }
}
