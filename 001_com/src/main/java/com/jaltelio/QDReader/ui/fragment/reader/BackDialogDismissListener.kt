/*
 * Closes the tip dialog when its left button is tapped, whatever the `which` index, wrapped in a
 * paired AppMethodBeat trace.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object BackDialogDismissListener : QDUICommonTipDialog.LeftClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        AppMethodBeat.i(37701)
        dialog.dismiss()
        AppMethodBeat.o(37701)
    }
}
