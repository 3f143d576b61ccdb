/*
 * Shared singleton callback that takes a nullable Editable and does nothing.
 */
package com.jaltelio.QDReader.core.util

import android.text.Editable

import com.tencent.matrix.trace.core.AppMethodBeat

internal object TextChangeNoOp1 : (Editable?) -> Unit {
  init {
    AppMethodBeat.i(63542)
    AppMethodBeat.o(63542)
  }

  override fun invoke(texts: Editable?) {
  }
}
