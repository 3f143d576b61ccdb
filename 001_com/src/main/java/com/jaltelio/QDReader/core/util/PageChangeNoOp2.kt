/*
 * Shared singleton callback that matches onPageScrolled's position, offset and pixel-offset
 * parameters and ignores all three.
 */
package com.jaltelio.QDReader.core.util

import com.tencent.matrix.trace.core.AppMethodBeat

internal object PageChangeNoOp2 : (Int, Float, Int) -> Unit {
  init {
    AppMethodBeat.i(52340)
    AppMethodBeat.o(52340)
  }

  override fun invoke(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
  }
}
