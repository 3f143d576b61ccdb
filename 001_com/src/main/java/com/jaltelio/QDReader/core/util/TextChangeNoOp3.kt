/*
 * Shared singleton callback with onTextChanged's parameters (text, start, before, count) that
 * ignores them all.
 */
package com.jaltelio.QDReader.core.util

import com.tencent.matrix.trace.core.AppMethodBeat

internal object TextChangeNoOp3 : (CharSequence?, Int, Int, Int) -> Unit {
  init {
    AppMethodBeat.i(51439)
    AppMethodBeat.o(51439)
  }

  override fun invoke(texts: CharSequence?, start: Int, before: Int, count: Int) {
  }
}
