/*
 * Shared singleton callback that takes one Int position and does nothing.
 */
package com.jaltelio.QDReader.core.util

import com.tencent.matrix.trace.core.AppMethodBeat

internal object PageChangeNoOp3 : (Int) -> Unit {
  init {
    AppMethodBeat.i(57964)
    AppMethodBeat.o(57964)
  }

  override fun invoke(position: Int) {
  }
}
