/*
 * Dismisses the dialog on a left-button click, ignoring the which argument.
 */
package com.jaltelio.QDReader.ui.modules.derivative.outline

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog

internal object DialogDismissListener : QDUICommonTipDialog.LeftClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
