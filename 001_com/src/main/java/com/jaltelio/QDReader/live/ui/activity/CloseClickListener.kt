/*
 * Left-button handler for a common tip dialog that only dismisses it; a singleton without state.
 */
package com.jaltelio.QDReader.live.ui.activity

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

object CloseClickListener : QDUICommonTipDialog.LeftClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AppMethodBeat.i(69528)

        dialog.dismiss()

        AppMethodBeat.o(69528)
    }
}
