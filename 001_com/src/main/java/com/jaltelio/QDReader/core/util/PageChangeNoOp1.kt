/*
 * Shared singleton callback that takes one Int and does nothing.
 */
package com.jaltelio.QDReader.core.util

import com.tencent.matrix.trace.core.AppMethodBeat

internal object PageChangeNoOp1 : (Int) -> Unit {
  init {
    AppMethodBeat.i(54817)
    AppMethodBeat.o(54817)
  }

  override fun invoke(state: Int) {
  }
}
