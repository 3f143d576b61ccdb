/*
 * Left-button handler for a tip dialog that only dismisses it; a null dialog interface is
 * tolerated, and then nothing happens.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object DismissDialogClickListener : QDUICommonTipDialog.LeftClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        AppMethodBeat.i(28766)
        dialogInterface?.dismiss()
        AppMethodBeat.o(28766)
    }
}
