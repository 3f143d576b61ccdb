/*
 * Provides one shared dismiss listener for the tip dialog that MemePreviewActivity opens; its
 * empty onDismiss means closing the dialog triggers no further work.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import android.content.DialogInterface

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object TipDialogDismissListener : QDUICommonTipDialog.DismissListener {
    init {
        AppMethodBeat.i(34911)
        AppMethodBeat.o(34911)
    }

    public override fun onDismiss(di: DialogInterface?) {
    }
}
