/*
 * Shows live-room chat messages in a RecyclerView. Messages are held in dataList and appended
 * through addMsg. Each row is inflated from a single layout and filled by
 * ContentItemViewHolder.bindView according to msgType. bindView builds styled text for each type:
 * a plain chat line, a follow notice, a share notice with a tappable tag, or an announcement with
 * a leading tag. Taps are reported through itemOpCallback with an operation code, the view and the
 * row position. Every method wraps its body in AppMethodBeat.i and AppMethodBeat.o calls with
 * matching ids, entered before any work and exited just before returning.
 */
package com.jaltelio.QDReader.live.ui.views.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.util.SpanTextUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.live.R
import com.jaltelio.QDReader.live.entity.MsgWrapper
import com.jaltelio.QDReader.util.TagSpanUtil
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Names longer than this many characters are cut to this length and given a trailing "...", so
 * "abcdefgh" is shown as "abcdef...".
 */
private const val USERNAME_MAX_LEN = 6

/**
 * itemOpCallback receives an operation code, the tapped view and the adapter position; the default
 * does nothing, so taps have no effect unless a caller supplies one.
 */
class IMMsgAdapter(context: Context, val itemOpCallback: (Int, View, Int) -> Unit = { _, _, _ -> }) :
        QDRecyclerViewAdapter<Any>(context) {

    // Backing list for every row; changes made here directly, rather than through addMsg, are not
    // followed by any notify call in this adapter.
    var dataList: MutableList<MsgWrapper> = mutableListOf()

    override fun getItem(i: Int): Any? {
        AppMethodBeat.i(63593)
        // Returns null for an out-of-range index instead of throwing, because getMsgItem uses
        // getOrNull.
        val msgItem = getMsgItem(i)
        AppMethodBeat.o(63593)
        return msgItem
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(63594)
        val size = dataList.size
        AppMethodBeat.o(63594)
        return size
    }

    override fun getContentItemViewType(position: Int): Int {
        AppMethodBeat.i(63595)
        // The view type is the message's msgType; unlike getItem, this indexes the list directly
        // and throws for a position outside dataList.
        val msgType = dataList[position].msgType
        AppMethodBeat.o(63595)
        return msgType
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(63596)
        // contentViewType is not consulted: every message type shares this one layout, and
        // bindView tells the types apart.
        val view = mInflater.inflate(R.layout.layout_im_msg_normal_view, parent, false)
        val vh = ContentItemViewHolder(view)
        AppMethodBeat.o(63596)
        return vh
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, index: Int) {
        AppMethodBeat.i(63597)
        if (contentViewHolder is ContentItemViewHolder) {
            // Holders of any other class are left untouched.
            contentViewHolder.bindView(dataList[index], index)
        }
        AppMethodBeat.o(63597)
    }

    fun addMsg(msgWrapper: MsgWrapper) {
        AppMethodBeat.i(63590)
        dataList.add(msgWrapper)
        // A full refresh rather than an insert notification, so every visible row is rebound after
        // each new message.
        notifyDataSetChanged()
        AppMethodBeat.o(63590)
    }

    fun getMsgItem(index: Int): MsgWrapper? {
        AppMethodBeat.i(63591)
        val item = dataList.getOrNull(index)

        AppMethodBeat.o(63591)
        return item
    }

    inner class ContentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(msg: MsgWrapper, position: Int) {
            AppMethodBeat.i(64054)
            val tvContent = itemView.findViewById<TextView>(R.id.tvContent)

            // The text colour is set again on each bind, since the holder may be reused from
            // another row.
            tvContent?.setTextColor(getThemeColor(R.color.onImage_bw_white))

            // A null name counts as length 0 and becomes an empty string.
            val userName = if ((msg.userName?.length ?: 0) > USERNAME_MAX_LEN) {
                StringBuilder().append(msg.userName?.substring(0, USERNAME_MAX_LEN)).append("...").toString()
            } else {
                msg.userName ?: ""
            }
            when (msg.msgType) {
                // 普通消息
                1 -> {
                    val sb = StringBuffer().append(userName).append(": ").append(msg.text ?: "")
                    val spannableString = SpannableString(sb.toString())
                    // The span ends at userName.length + 1 so it colours the name and the colon:
                    // for "abc: hi" it covers indices 0 to 4, that is "abc:".
                    spannableString.setSpan(ForegroundColorSpan(getThemeColor(R.color.blue_200)),
                            0, userName.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // The text goes through the helper's span processing before it is set, using
                    // the view's current text size and 18 converted to pixels.
                    SpanTextUtils.applyFnSpansTinted(ctx, spannableString, tvContent.textSize, 18.intToPixels())
                    tvContent.text = spannableString
                }
                // 关注主播
                2 -> {
                    val notice = getStringById(R.string.live_focus_author)
                    val sb = StringBuffer().append(userName).append(" ").append(notice)
                    val spannableString = SpannableString(sb.toString())
                    spannableString.setSpan(ForegroundColorSpan(getThemeColor(R.color.blue_200)),
                            0, userName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // The start, sb.length - notice.length - 1, equals userName.length here, so
                    // the yellow span covers the separating space and the notice.
                    spannableString.setSpan(ForegroundColorSpan(getThemeColor(R.color.yellow_300)),
                            sb.length - notice.length - 1, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    tvContent?.text = spannableString
                }
                // 分享直播间
                3 -> {
                    val notice = getStringById(R.string.live_share_room)
                    // The trailing space separates the notice from the tag that TagSpanUtil
                    // appends after it.
                    val sb = StringBuffer().append(userName).append(" ").append(notice).append(" ")
                    val suffix = getStringById(R.string.live_i_want_share)
                    val spannableString = TagSpanUtil.getAppendTagSpanSpannableString(
                            sb.toString(),
                            suffix,
                            false,
                            10.intToPixels().toFloat(),
                            getThemeColor(R.color.onImage_black_alpha_90),
                            true,
                            getThemeColor(R.color.white_alpha_90),
                            0,
                            getThemeColor(R.color.white_alpha_90),
                            8.intToPixels().toFloat(),
                            DensityUtil.dpToPx(4f),
                            DensityUtil.dpToPx(2f))
                    spannableString.setSpan(ForegroundColorSpan(getThemeColor(R.color.blue_200)),
                            0, userName.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // Because sb ends with a space, sb.length - notice.length - 1 equals
                    // userName.length + 1, so the red span starts at the notice and runs through
                    // the trailing space. With name "ab" and notice "x", sb is "ab x " (length 5)
                    // and the span covers indices 3 to 5.
                    spannableString.setSpan(ForegroundColorSpan(getThemeColor(R.color.red_200)),
                            sb.length - notice.length - 1, sb.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // Only the range from sb.length + 1 to the end, which lies past the text built
                    // in sb, is tappable; a tap reports code 2 with tvContent and the bound
                    // position.
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AppMethodBeat.i(70883)
                            itemOpCallback(2, tvContent, position)
                            AppClickTracker.trackClick(widget)
                            AppMethodBeat.o(70883)
                        }
                    }, sb.length + 1, spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvContent?.text = spannableString
                    // LinkMovementMethod is what lets the ClickableSpan receive taps on the
                    // TextView.
                    tvContent?.movementMethod = LinkMovementMethod.getInstance()
                }
                // 公告
                4 -> {
                    val tag = " ${msg.text}"
                    val suffix = getStringById(R.string.live_notice)
                    // Unlike the share case, this call passes true as the third argument and uses
                    // red_500 for the tag colours.
                    val spannableString = TagSpanUtil.getAppendTagSpanSpannableString(
                            tag,
                            suffix,
                            true,
                            10.intToPixels().toFloat(),
                            getThemeColor(R.color.onImage_bw_white),
                            true,
                            getThemeColor(R.color.red_500),
                            0,
                            getThemeColor(R.color.red_500),
                            4.intToPixels().toFloat(),
                            DensityUtil.dpToPx(4f),
                            DensityUtil.dpToPx(2f))
                    tvContent?.text = spannableString
                }
            }

            // Each bind replaces the listener, so a tap on the whole bubble reports code 1 with
            // the position captured at this bind.
            itemView.findViewById<QDUIRoundConstraintLayout>(R.id.layoutContent)?.setOnClickListener {
                AppMethodBeat.i(66470)
                itemOpCallback(1, it, position)
                AppClickTracker.trackClick(it)
                AppMethodBeat.o(66470)
            }
            AppMethodBeat.o(64054)
        }
    }

}
