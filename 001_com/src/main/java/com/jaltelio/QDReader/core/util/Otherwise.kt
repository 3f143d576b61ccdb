/*
 * Singleton BooleanExt with type argument Nothing, so it holds no value.
 */
package com.jaltelio.QDReader.core.util

import com.tencent.matrix.trace.core.AppMethodBeat

object Otherwise : BooleanExt<Nothing>() {
  init {
    AppMethodBeat.i(55768)
    AppMethodBeat.o(55768)
  }
}
