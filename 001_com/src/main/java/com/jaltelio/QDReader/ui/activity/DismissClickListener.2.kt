package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog

/**
 * A single shared instance that only closes the dialog.
 */
internal object DismissClickListener : QDUICommonTipDialog.LeftClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
