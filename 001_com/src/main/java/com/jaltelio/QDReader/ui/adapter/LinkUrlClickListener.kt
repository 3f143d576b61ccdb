/*
 * Opens the model's linkUrl through ActionUrlProcess when tapped; a null or blank linkUrl makes
 * the tap do nothing, and no tracking event is sent.
 */
package com.jaltelio.QDReader.ui.adapter

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.other.ActionUrlProcess

internal class LinkUrlClickListener(
    val holder: PostCardViewHolder,
    val model: FindRebornViewModel,
    cardWidth: Int,
    adapter: FindRebornAdapter,
    position: Int,
    viewHolder: RecyclerView.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (model.linkUrl.isNullOrBlank().not()) {
            ActionUrlProcess.process(
                holder.itemView.context,
                Uri.parse(model.linkUrl)
            )
        }
    }
}
