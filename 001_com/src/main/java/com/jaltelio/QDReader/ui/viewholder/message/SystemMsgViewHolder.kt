package com.jaltelio.QDReader.ui.viewholder.message

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.entity.msg.Message
import com.jaltelio.QDReader.component.entity.msg.MsgSender
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.DateUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import java.util.regex.Pattern
import kotlinx.android.extensions.LayoutContainer

class SystemMsgViewHolder(override val containerView: View, private val onSystemMsgClickListener: ((MsgSender, Int) -> Unit), private val onSystemMsgLongClickListener: ((View, Int) -> Boolean)) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private fun extractTextAfterTag(text: String): String {
        AppMethodBeat.i(31686)
        // This captures the text after the first "]" up to the end of that line, because "." does
        // not match a newline. For example, "[tag]hello" gives "hello". With no "]", the result is
        // "".
        val pattern = Pattern.compile("](.*)")

        val result = run {
            val matcher = pattern.matcher(text)
            var prettyLabel = ""
            if (matcher.find()) {
                prettyLabel = matcher.group(1)
            }
            prettyLabel
        }
        AppMethodBeat.o(31686)
        return result
    }

    /**
     * 绑定数据
     */
    fun bind(msgSender: MsgSender, position: Int) {
        AppMethodBeat.i(31676)
        itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not when the view is bound.
            onSystemMsgClickListener.invoke(msgSender, adapterPosition)
            AppClickTracker.trackView(it)
        }

        itemView.setOnLongClickListener {
            onSystemMsgLongClickListener.invoke(it, position)
        }

        containerView.findViewById<TextView>(R.id.tvTitle).text = msgSender.name

        containerView.findViewById<QDUserTagView>(R.id.tagTitle).setUserTags(msgSender.userTags)

        // The unread marker shows only for a positive count; zero or a negative count hides it.
        if (msgSender.unreadCount > 0) {
            containerView.findViewById<View>(R.id.viewUnread).visibility = View.VISIBLE
        } else {
            containerView.findViewById<View>(R.id.viewUnread).visibility = View.GONE
        }

        when (msgSender.senderId) {
            33597L -> {
                YWImageLoader.loadCircleCrop(containerView.findViewById<ImageView>(R.id.mIvHeader), msgSender.imageUrl)
            }
            215147885L -> {
                YWImageLoader.loadCircleCrop(containerView.findViewById<ImageView>(R.id.mIvHeader), msgSender.imageUrl)
            }
            else -> {
                YWImageLoader.loadCircleCrop(containerView.findViewById<ImageView>(R.id.mIvHeader), msgSender.imageUrl)
            }
        }

        /**
         * 是否有最后一条消息
         */
        msgSender.lastMessage?.let { lastMessage: Message ->
            var lastMessageBodyStr = lastMessage.MessageBody

            if (lastMessage.FormatType == 1) {
                if (lastMessageBodyStr?.startsWith("[img=http://") == true) {
                    val picUrl = lastMessage.MessageBody.substring(5, lastMessage.MessageBody.indexOf("]"))
                    if (!TextUtils.isEmpty(picUrl)) {
                        // replace removes every occurrence of this exact image tag, not just the
                        // first.
                        lastMessageBodyStr = lastMessage.MessageBody.replace("[img=$picUrl]", "")
                    }
                }
            }
            if (lastMessage.FormatType == 3) {
                if (lastMessageBodyStr != null) {
                    lastMessageBodyStr = extractTextAfterTag(lastMessageBodyStr)
                }
            }

            containerView.findViewById<MessageTextView>(R.id.tvContent).setRecognitionNum(false)
            containerView.findViewById<MessageTextView>(R.id.tvContent).setRecognizedText(lastMessageBodyStr, false)
            containerView.findViewById<TextView>(R.id.tvTime).text = DateUtil.formatTime(lastMessage.Time)
        } ?: kotlin.run {
            containerView.findViewById<TextView>(R.id.tvTime).text = ""
            containerView.findViewById<MessageTextView>(R.id.tvContent).setRecognizedText("", false)
        }

        /**
         * 名称匹配时显示固定提示文案
         */

        if (containerView.context.getString(R.string.cz8) == msgSender.name) {
            containerView.findViewById<MessageTextView>(R.id.tvContent).setRecognizedText(containerView.context.getString(R.string.d1t), false)
        }
        AppMethodBeat.o(31676)
    }
}
