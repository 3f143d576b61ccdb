/*
 * Confirms sending a preset message from the PK card's popup. It passes the bean's message id and
 * content to the owning card's sendMessage, then closes the popup window.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.tencent.matrix.trace.core.AppMethodBeat

internal class SendMessageConfirmListener(
    private val bean: ReadTimeMainPageEntity.ReadMessageBean,
    private val owner: ReadTimePKCardView,
    private val window: QDUIPopupWindow,
    layout: GroupLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(29457)
        val messageId = bean.messageId
        val messageContent = bean.messageContent
        // Sending happens before dismiss, so the message is handed to the card even though the
        // popup closes on the same click.
        owner.sendMessage(messageId, messageContent)
        window.dismiss()
        AppClickTracker.trackView(v)
        AppMethodBeat.o(29457)
    }

}
