/*
 * Stateless singleton for the success dialog's confirm button that only closes the dialog, shared
 * by every success dialog built.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object SuccessDialogDismissListener : QDUICommonTipDialog.OkClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        AppMethodBeat.i(40229)
        di.dismiss()
        AppMethodBeat.o(40229)
    }
}
