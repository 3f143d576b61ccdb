/*
 * Shows the same layout as TeenagerDialog but leaves every text as the layout defines it. It also
 * keeps the base dialog's cancel behaviour, so back press or outside touch may still close it. It
 * only wires the two buttons to optional callbacks, which receive the dialog.
 */
package com.jaltelio.QDReader.bll.helper

import android.content.Context
import android.widget.LinearLayout
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

class TeenagerSimpleDialog(context: Context, val cancelCallback: ((TeenagerSimpleDialog) -> Unit)?, val enterCallback: ((TeenagerSimpleDialog) -> Unit)?) : QDUIBaseBottomSheetDialog(context) {
    init {
        AppMethodBeat.i(27606)
        setContentView(R.layout.dialog_teenager)
        val btnCancel = findViewById<QDUIButton>(R.id.btnCancel)
        val btnEnterTeen = findViewById<LinearLayout>(R.id.btnEnterTeen)

        // A missing view skips the wiring through the safe call; the dialog never dismisses
        // itself, and each click is tracked after its callback runs.
        btnCancel?.setOnClickListener {
            AppMethodBeat.i(27524)
            cancelCallback?.invoke(this)
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(27524)
        }
        btnEnterTeen?.setOnClickListener {
            AppMethodBeat.i(27665)
            enterCallback?.invoke(this)
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(27665)
        }
        AppMethodBeat.o(27606)
    }
}
