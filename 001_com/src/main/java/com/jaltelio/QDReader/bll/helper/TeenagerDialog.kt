/*
 * Bottom sheet that fills its title, message and cancel label from resources and forwards its two
 * button clicks to optional callbacks. Each callback receives the dialog itself, so the caller
 * decides whether to dismiss. The message takes the limit hours from QDTeenagerManager when the
 * dialog is built. Back press and outside touch are disabled, so the dialog closes only through
 * code that calls dismiss.
 */
package com.jaltelio.QDReader.bll.helper

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bll.manager.QDTeenagerManager
import com.jaltelio.QDReader.core.util.getStringById
import com.tencent.matrix.trace.core.AppMethodBeat

class TeenagerDialog(context: Context, val cancelCallback: ((TeenagerDialog) -> Unit)?, val enterCallback: ((TeenagerDialog) -> Unit)?) : QDUIBaseBottomSheetDialog(context) {

    init {
        AppMethodBeat.i(27677)
        setContentView(R.layout.dialog_teenager)

        val btnCancel = findViewById<QDUIButton>(R.id.btnCancel)
        btnCancel?.text = getStringById(R.string.cl_)

        val btnEnterTeen = findViewById<LinearLayout>(R.id.btnEnterTeen)

        findViewById<TextView>(R.id.tvTitle)?.text = getStringById(R.string.cf8)
        findViewById<TextView>(R.id.tvMsg)?.let {
            // The format gets the begin hour first, then the end hour; the values are read once,
            // so later changes to them are not shown.
            val text = String.format(context.resources.getString(R.string.teen_limit), QDTeenagerManager.limitBeginHour, QDTeenagerManager.limitEndHour)
            it.text = text
        }
        btnCancel?.setOnClickListener {
            AppMethodBeat.i(27577)
            // The dialog does not dismiss itself, so a null callback leaves it open; the click is
            // tracked after the callback returns.
            cancelCallback?.invoke(this)
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(27577)
        }
        btnEnterTeen?.setOnClickListener {
            AppMethodBeat.i(27587)
            enterCallback?.invoke(this)
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(27587)
        }
        // Both calls are needed: one blocks back-press cancel and the other blocks dismissal by
        // touching outside the sheet.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        AppMethodBeat.o(27677)
    }
}
