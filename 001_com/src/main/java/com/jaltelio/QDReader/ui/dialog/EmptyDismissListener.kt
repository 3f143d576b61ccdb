/*
 * A shared dismiss listener for tip dialogs that does nothing when called.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog

internal object EmptyDismissListener : QDUICommonTipDialog.DismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
    }

}
