/*
 * Opens the PK card's help link through the app's action-URL handling when one is set.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.net.Uri
import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.Otherwise
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.tencent.matrix.trace.core.AppMethodBeat

internal class HelpActionClickListener(
    private val readPKBean: ReadTimeMainPageEntity.ReadPKBean,
    private val owner: ReadTimePKCardView
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(29507)
        // A null or blank helpActionUrl yields Otherwise, so nothing is opened. The value of the
        // whole expression is discarded; only the side effect of ActionUrlProcess.process, run
        // with the parsed Uri and the card's context, matters.
        readPKBean.helpActionUrl?.takeIf {
            it.isNotBlank()
        }?.run {
            TransferData(ActionUrlProcess.process(owner.context, Uri.parse(readPKBean.helpActionUrl)))
        } ?: Otherwise

        AppClickTracker.trackView(v)
        AppMethodBeat.o(29507)
    }

}
