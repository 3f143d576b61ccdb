/*
 * Binds a story-creation card. When the item carries creation data, render copies its title and
 * subtitle into text views and sets up a write button. The button's label and its tap handling
 * both depend on actionText. With actionText present, a tap opens the data's actionUrl inside the
 * app and reports the click. With no creation data, none of the card's views are touched.
 */
package com.jaltelio.QDReader.ui.modules.bookcapsule

import android.view.View
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreCardViewHolder
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class CreationHolder(override val containerView: View) : BookStoreCardViewHolder(containerView) {
    override fun render() {
        // These are Matrix method-trace markers. Each i call in this file is matched by an o with
        // the same id before its block ends.
        AppMethodBeat.i(39530)
        cardItem.storyCreationData?.let {
            containerView.findViewById<TextView>(ViewIds.tvTitle).text = it.title
            containerView.findViewById<TextView>(ViewIds.tvSubTitle).text = it.subTitle
            // Without actionText the button's text and click listener are cleared.
            if(it.actionText.isNullOrEmpty().not()) {
                containerView.findViewById<QDUIButton>(ViewIds.btnWrite).text = it.actionText
                // The lambda captures this render's creation data, so a tap opens the actionUrl
                // that was bound here. It then reports to AutoTracker with the page and button
                // names and also to AppClickTracker.
                containerView.findViewById<QDUIButton>(ViewIds.btnWrite).setOnClickListener { view->
                    AppMethodBeat.i(39486)
                    containerView.context.getBaseActivity()?.openInternalUrl(it.actionUrl)
                    AutoTracker.track(AutoTrackerItem.Builder().setPn("QDBookCapsuleFragment").setBtn("btnWrite").buildClick())
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(39486)
                }
            } else {
                containerView.findViewById<QDUIButton>(ViewIds.btnWrite).text = ""
                containerView.findViewById<QDUIButton>(ViewIds.btnWrite).setOnClickListener(null)
            }
        }
        AppMethodBeat.o(39530)
    }
}
