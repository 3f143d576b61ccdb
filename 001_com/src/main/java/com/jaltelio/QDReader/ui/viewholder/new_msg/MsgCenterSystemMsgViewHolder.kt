package com.jaltelio.QDReader.ui.viewholder.new_msg

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.repository.entity.new_msg.SystemMsgSender
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class MsgCenterSystemMsgViewHolder(override val containerView: View, private val onSystemMsgClickListener: (data: SystemMsgSender, position: Int) -> Unit,
                                   private val onSystemMsgLongClickListener: (v: View, position: Int) -> Boolean) : RecyclerView.ViewHolder(containerView), LayoutContainer {


    fun bindData(msgSender: SystemMsgSender, position: Int) {
        itemView.setOnClickListener {
            onSystemMsgClickListener(msgSender, adapterPosition)
        }
        itemView.setOnLongClickListener {
            onSystemMsgLongClickListener(it, position)
        }

        containerView.findViewById<TextView>(R.id.tvTitle).setText(msgSender.name)
        containerView.findViewById<QDUserTagView>(R.id.tagTitle).setUserTags(msgSender.titleInfoList)
        containerView.findViewById<QDUserTagView>(R.id.tagTitle).setUserTextColor(containerView.findViewById<TextView>(R.id.tvTitle))

        if (msgSender.count <= 0 && msgSender.redPoint != 1) {
            containerView.findViewById<TextView>(R.id.tvSystemUnread).visibility = View.GONE
            containerView.findViewById<View>(R.id.viewSystemUnread).visibility = View.GONE
        } else {
            if (msgSender.count > 0) {
                containerView.findViewById<View>(R.id.viewSystemUnread).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tvSystemUnread).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvSystemUnread).setText((if (msgSender.count >= 100) 99 else msgSender.count).toString())
            } else if (msgSender.redPoint == 1) {
                containerView.findViewById<View>(R.id.viewSystemUnread).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvSystemUnread).visibility = View.GONE
            }
        }
        if (msgSender.fromId == 33597L || msgSender.fromId == 215147885L) {
            YWImageLoader.loadCircleCrop(containerView.findViewById<ImageView>(R.id.mIvHeader), msgSender.image)
        } else {
            YWImageLoader.loadCircleCrop(containerView.findViewById<ImageView>(R.id.mIvHeader), msgSender.image)
        }
        containerView.findViewById<MessageTextView>(R.id.tvContent).setRecognitionNum(false)
        containerView.findViewById<MessageTextView>(R.id.tvContent).setRecognizedText(msgSender.content, false)
        containerView.findViewById<TextView>(R.id.tvTime).setText(DateUtil.formatTime(msgSender.time))
        if (containerView.context.getString(R.string.cz8) == msgSender.name) {
            containerView.findViewById<MessageTextView>(R.id.tvContent).setRecognizedText(containerView.context.getString(R.string.d1t), false)
        }
    }
}
