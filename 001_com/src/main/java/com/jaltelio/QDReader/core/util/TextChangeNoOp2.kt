/*
 * Shared singleton callback with beforeTextChanged's parameters (text, start, count, after) that
 * ignores them all.
 */
package com.jaltelio.QDReader.core.util

import com.tencent.matrix.trace.core.AppMethodBeat

internal object TextChangeNoOp2 : (CharSequence?, Int, Int, Int) -> Unit {
  init {
    AppMethodBeat.i(60996)
    AppMethodBeat.o(60996)
  }

  override fun invoke(texts: CharSequence?, start: Int, count: Int, after: Int) {
  }
}
