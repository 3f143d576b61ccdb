package com.jaltelio.QDReader.ui.adapter.msg

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.entity.msg.MsgCenterCategory
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_message_center_header.*

class HeaderViewHolder(override val containerView: View, private val onItemClickListener: (MsgCenterCategory) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    // Applied once when the holder is created, not on every bind.
    init {
        FontHelper.applyFont(mTvUnread)
    }

    fun bindData(model: MsgCenterCategory) {
        // Set on each bind so a recycled view reports its current model.
        itemView.setOnClickListener {
            onItemClickListener(model)
        }

        // 图标
        YWImageLoader.loadImage(mIvIcon, model.iconUrl, R.drawable.a8g, R.drawable.a8g)
        // 类目名称
        mTvName.text = model.name

        // 未读数
        if (model.unreadNum > 0) {
            mTvUnread.apply {
                visibility = View.VISIBLE
                // Counts of 100 or more are capped at 99, e.g. 150 shows "99" and 42 shows "42".
                text = "${(model.unreadNum).takeIf { it < 100 } ?: 99}"
            }
        } else {
            mTvUnread.visibility = View.GONE
        }
    }
}
