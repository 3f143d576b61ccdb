package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface
import com.jaltelio.QDReader.framework.widget.dialog.AlertDialogBuilder

/**
 * Button handler that only closes the builder's dialog.
 */
internal class DismissDialogListener(private val dialog: AlertDialogBuilder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        this.dialog.dismiss()
    }
}
