/*
 * Shared singleton callback that takes a nullable Animation and does nothing, so it can fill any
 * unused Animation event slot.
 */
package com.jaltelio.QDReader.core.util

import android.view.animation.Animation

import com.tencent.matrix.trace.core.AppMethodBeat

internal object AnimationListenerNoOp1 : (Animation?) -> Unit {
  init {
    AppMethodBeat.i(56846)
    AppMethodBeat.o(56846)
  }

  override fun invoke(animation: Animation?) {
  }
}
