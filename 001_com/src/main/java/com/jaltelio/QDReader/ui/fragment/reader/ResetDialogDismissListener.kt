/*
 * Left-button listener that only dismisses the dialog it was clicked in, ignoring the `which`
 * index, inside a paired AppMethodBeat trace.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object ResetDialogDismissListener : QDUICommonTipDialog.LeftClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        AppMethodBeat.i(37682)
        dialog.dismiss()
        AppMethodBeat.o(37682)
    }
}
