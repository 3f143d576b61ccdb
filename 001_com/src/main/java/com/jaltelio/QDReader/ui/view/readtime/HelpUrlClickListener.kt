/*
 * When clicked, parses the bean's helpActionUrl as a Uri and passes it to ActionUrlProcess with
 * the card's context. A null, empty or blank url makes the click do nothing.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.net.Uri
import android.view.View
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity.ReadPKBean

class HelpUrlClickListener(
    private val bean: ReadPKBean,
    private val cardView: ReadTimePKCardView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!bean.helpActionUrl.isNullOrBlank()) {
            ActionUrlProcess.process(
                cardView.context,
                Uri.parse(bean.helpActionUrl)
            )
        }
    }
}
