/*
 * One shared handler for a tip dialog's OK, left and right buttons that does nothing when any of
 * them is pressed.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog

internal object EmptyDialogClickListener : QDUICommonTipDialog.OkClickListener, QDUICommonTipDialog.LeftClickListener,
    QDUICommonTipDialog.RightClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // 留空
    }
}
