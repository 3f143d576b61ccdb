/*
 * Turns three function values into a TextWatcher. Each text-change callback forwards its arguments
 * unchanged to one stored function, so the caller supplies all the behaviour.
 */
package com.jaltelio.QDReader.core.util

import android.text.Editable
import android.text.TextWatcher

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * beforeChanged and onChanged share one type but receive different Int triples: before gets start,
 * count, after, while on gets start, before, count. Swapping them compiles without error.
 */
internal class FunctionTextWatcher(
  private val afterChanged: (Editable?) -> Unit,
  private val beforeChanged: (CharSequence?, Int, Int, Int) -> Unit,
  private val onChanged: (CharSequence?, Int, Int, Int) -> Unit) : TextWatcher {
  override fun afterTextChanged(s: Editable?) {
    AppMethodBeat.i(55797)
    afterChanged.invoke(s)
    AppMethodBeat.o(55797)
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    AppMethodBeat.i(55801)
    beforeChanged.invoke(s, start, count, after)
    AppMethodBeat.o(55801)
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    AppMethodBeat.i(55804)
    onChanged.invoke(s, start, before, count)
    AppMethodBeat.o(55804)
  }
}
