/*
 * Provides one shared OK-button listener for the tip dialog that MemePreviewActivity opens, and
 * its only action is closing that dialog.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import android.content.DialogInterface

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal object TipDialogCancelListener : QDUICommonTipDialog.OkClickListener {
    init {
        AppMethodBeat.i(34773)
        AppMethodBeat.o(34773)
    }

    /**
     * Ignores the button index i and dismisses whichever dialog calls it, so one instance serves
     * every dialog.
     */
    public override fun onClick(di: DialogInterface, i: Int) {
        AppMethodBeat.i(34761)
        di.dismiss()
        AppMethodBeat.o(34761)
    }
}
