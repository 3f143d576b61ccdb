package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * A single shared instance that only closes the dialog. A null dialog is ignored.
 */
internal object DismissClickListener : QDUICommonTipDialog.OkClickListener, QDUICommonTipDialog.LeftClickListener,
    QDUICommonTipDialog.RightClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        AppMethodBeat.i(31938)
        di?.dismiss()
        AppMethodBeat.o(31938)
    }
}
