/*
 * Displays one message-center category as an icon, a name, and either a numeric unread badge or a
 * plain red dot. The adapter passes each category to bindData. A click on the row forwards that
 * category to the supplied callback and then records the click with AppClickTracker.
 */
package com.jaltelio.QDReader.ui.viewholder.new_msg

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.repository.entity.new_msg.MsgCenterBean
import com.ixlefen.component.imageloader.YWImageLoader

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_new_message_center_header.*

class HeaderItemViewHolder(override val containerView: View,
                           private val onItemClickListener: (MsgCenterBean.MsgCategory) -> Unit)
    : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
        
    // The typeface is applied once, at creation, so every later bind of a recycled holder keeps
    // it.
    init {
        FontHelper.applyTypeface(mTvUnread)
    }

    fun bindData(model: MsgCenterBean.MsgCategory) {
        itemView.setOnClickListener {
            onItemClickListener.invoke(model)
            AppClickTracker.trackView(it)
        }

        YWImageLoader.loadImage(mIvIcon, model.iconUrl, R.drawable.a8g, R.drawable.a8g)
        mTvName.text = model.categoryName

        // A positive count wins over redPoint: count 3 with redPoint 1 shows the number, count 0
        // with redPoint 1 shows only the dot, and any other combination hides both.
        if (model.count <= 0 && model.redPoint != 1) {
            mTvUnread.visibility = View.GONE
            viewUnread.visibility = View.GONE
        } else {
            if (model.count > 0) {
                viewUnread.visibility = View.GONE
                mTvUnread.visibility = View.VISIBLE
                // counts of 100 or more are shown as 99
                var value = if (model.count >= 100) null else model.count

                mTvUnread.text = "${value ?: 99}"
            } else if (model.redPoint == 1) {
                viewUnread.visibility = View.VISIBLE
                mTvUnread.visibility = View.GONE
            }
        }
    }
}
