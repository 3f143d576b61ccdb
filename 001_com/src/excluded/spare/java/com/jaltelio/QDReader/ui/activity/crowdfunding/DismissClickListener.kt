/*
 * Singleton right-button listener for QDUICommonTipDialog that just closes the dialog it was
 * clicked in; a null dialog interface is ignored.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

object DismissClickListener : QDUICommonTipDialog.RightClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        AppMethodBeat.i(35987)
        dialogInterface?.dismiss()
        AppMethodBeat.o(35987)
    }
}
