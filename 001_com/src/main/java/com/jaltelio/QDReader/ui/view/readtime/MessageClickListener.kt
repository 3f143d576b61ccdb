/*
 * When a preset message is clicked, hands its id and content to the card's sendMessage, then
 * closes the popup window the message was picked from.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity.ReadMessageBean

class MessageClickListener(
    private val messageBean: ReadMessageBean,
    private val cardView: ReadTimePKCardView,
    private val window: QDUIPopupWindow,
    private val layout: GroupLayout
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both values are read from the bean at click time, not when the listener is built.
        val messageId = messageBean.messageId
        val messageContent = messageBean.messageContent
        cardView.sendMessage(messageId, messageContent)

        // The popup is dismissed right after sendMessage returns, whatever that call does with
        // the message.
        window.dismiss()
    }
}
