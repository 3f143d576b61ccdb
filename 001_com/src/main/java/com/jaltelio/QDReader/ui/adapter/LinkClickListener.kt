/*
 * Opens the card's link URL through ActionUrlProcess using the holder's item view context, then
 * records the click.
 */
package com.jaltelio.QDReader.ui.adapter

import android.net.Uri
import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LinkClickListener(private val holder: PostCardViewHolder, private val viewModel: FindRebornViewModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(31078)
        // A null or blank link skips navigation, but the click is still tracked.
        if (!viewModel.linkUrl.isNullOrBlank()) {
            ActionUrlProcess.process(holder.itemView.context, Uri.parse(viewModel.linkUrl))
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(31078)
    }
}
