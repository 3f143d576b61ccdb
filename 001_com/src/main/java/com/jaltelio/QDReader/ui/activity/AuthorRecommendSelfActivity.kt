package com.jaltelio.QDReader.ui.activity

import android.widget.TextView
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Created on first use and then reused. The pattern gives month, day and 24-hour time in the
 * default locale.
 */
private val dateFormatLazy = lazy {
    AppMethodBeat.i(32688)
    val format = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
    AppMethodBeat.o(32688)
    format
}
val dateFormat: SimpleDateFormat
    get() {
        AppMethodBeat.i(31897)
        val instance = dateFormatLazy.value
        AppMethodBeat.o(31897)
        return instance
    }

/**
 * "#.#" keeps at most one fraction digit and drops a trailing zero, e.g. 3.0 gives "3" and 2.46
 * gives "2.5".
 */
private val decimalFormatLazy = lazy {
    AppMethodBeat.i(32709)
    val format = DecimalFormat("#.#")
    AppMethodBeat.o(32709)
    format
}
val decimalFormat: DecimalFormat
    get() {
        AppMethodBeat.i(31895)
        val instance = decimalFormatLazy.value
        AppMethodBeat.o(31895)
        return instance
    }

/**
 * Applies FontHelper to each view in order. With no arguments it does nothing.
 */
fun applyFont(vararg textViews: TextView) {
    AppMethodBeat.i(31885)
    for (view in textViews) {
        FontHelper.setFont(view)
    }
    AppMethodBeat.o(31885)
}
