package com.jaltelio.QDReader.live.ui.activity

import android.content.DialogInterface
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Runs block when the dialog is cancelled, for example with back. Dismissing it by other means
 * does not call it.
 */
class WifiCancelListener(private val block: () -> Unit) : DialogInterface.OnCancelListener {
    /**
     * This method will be invoked when the dialog is canceled.
     *
     * @param dialog The dialog that was canceled will be passed into the
     * method.
     */
    override fun onCancel(dialog: DialogInterface?) {
        AppMethodBeat.i(71887)
        
        block()
        
        AppMethodBeat.o(71887)
    }
}
