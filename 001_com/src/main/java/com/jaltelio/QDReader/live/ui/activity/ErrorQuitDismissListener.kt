/*
 * Dismiss listener for a common tip dialog whose handler body is empty, so dismissing adds no
 * action.
 */
package com.jaltelio.QDReader.live.ui.activity

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog

object ErrorQuitDismissListener : QDUICommonTipDialog.DismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
    }
}
