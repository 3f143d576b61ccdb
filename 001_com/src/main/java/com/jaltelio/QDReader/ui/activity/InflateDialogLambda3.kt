package com.jaltelio.QDReader.ui.activity

import android.app.Dialog
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * invoke never returns a binding. It always throws after reading the dialog's inflater.
 */
class InflateDialogLambda3(private val dialog: Dialog) :
    () -> ViewBinding {
    public override fun invoke(): ViewBinding {
        AppMethodBeat.i(35023)
        val layoutInflater: LayoutInflater = dialog.getLayoutInflater()
        // The binding type is a reified parameter and only exists where the inline caller is expanded
        throw UnsupportedOperationException()
    }
}
