/*
 * Closes the builder it was built with on any click, ignoring the arguments.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder

internal class DismissDialogListener(private val dialog: QDAlertDialogBuilder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        this.dialog.dismiss()
    }
}
