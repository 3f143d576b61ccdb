/*
 * Shared singleton callback that accepts a nullable Animation and returns without acting, so it
 * can fill an unused Animation event slot.
 */
package com.jaltelio.QDReader.core.util

import android.view.animation.Animation

import com.tencent.matrix.trace.core.AppMethodBeat

internal object AnimationListenerNoOp3 : (Animation?) -> Unit {
  init {
    AppMethodBeat.i(64510)
    AppMethodBeat.o(64510)
  }

  override fun invoke(animation: Animation?) {
  }
}
