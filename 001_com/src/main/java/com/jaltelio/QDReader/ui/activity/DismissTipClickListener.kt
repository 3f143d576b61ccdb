/*
 * A shared, stateless left-button listener for tip dialogs that dismisses the dialog, does nothing
 * when it is null and swallows any exception the dismiss throws.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object DismissTipClickListener : QDUICommonTipDialog.LeftClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        AppMethodBeat.i(34736)
        try {
            di?.dismiss()
        } catch (e: Exception) {

        }
        AppMethodBeat.o(34736)
    }
}
