/*
 * Stateless singleton for the gift dialog's left button that only closes the dialog, so one
 * instance serves every dialog shown.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object GiftDialogDismissListener : QDUICommonTipDialog.LeftClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        AppMethodBeat.i(40090)
        di.dismiss()
        AppMethodBeat.o(40090)
    }
}
