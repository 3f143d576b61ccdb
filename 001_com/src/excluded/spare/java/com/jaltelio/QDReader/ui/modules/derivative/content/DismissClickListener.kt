/*
 * A stateless singleton left-button listener for the common tip dialog; it closes the dialog it is
 * attached to, whatever button index is passed.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object DismissClickListener : QDUICommonTipDialog.LeftClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AppMethodBeat.i(38711)
        dialog.dismiss()
        AppMethodBeat.o(38711)
    }
}
