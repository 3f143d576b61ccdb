/*
 * Shows hot paragraph entries. Each row has the commenter's avatar, the quoted paragraph and a
 * count line, plus either a voice player or a rich-text comment depending on category. setData
 * replaces the whole list and refreshes every row. Taps on the content or the quoted block, and
 * voice play-state changes, are passed to eventListener with the bound position and the bean found
 * at that position when the event fires. Only one holder kind is ever created, so every content
 * row is a HotParagraphViewHolder.
 */
package com.jaltelio.QDReader.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder
import com.jaltelio.QDReader.repository.entity.chaptercomment.HotSegmentBean
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayCallback
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView
import com.jaltelio.richtext.RichContentTextView
import com.ixlefen.component.imageloader.YWImageLoader

class HotSegmentAdapter(context: Context) : QDRecyclerViewAdapter<HotSegmentBean>(context) {
    /**
     * This stays null until setData runs, and the adapter reports zero content rows until then.
     */
    private var list: List<HotSegmentBean>? = null
    /**
     * The public property and setOnEventListener write the same field. Events are dropped while it
     * is null.
     */
    var eventListener: OnEventListener? = null

    override fun getItem(position: Int): HotSegmentBean? = list?.getOrNull(position)
    override fun getContentItemCount(): Int = list?.size ?: 0
    /**
     * A null bean at the position leaves the recycled holder showing its old content.
     */
    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder, position: Int) {
        if (contentViewHolder is HotParagraphViewHolder) {
            val bean = getItem(position) ?: return
            YWImageLoader.loadRoundImage(contentViewHolder.headImage, bean.userImg, 6.intToPixels(), 0, 0, R.drawable.alv, R.drawable.alv)
            contentViewHolder.contentView.text = bean.refferContent
            // R.string.aw6 is formatted with commentCount first and audioCount second.
            val string = ctx.resources.getString(R.string.aw6, bean.commentCount, bean.audioCount)
            contentViewHolder.tagView.text = string
            // Category 4 is an audio comment
            if (bean.category == 4) {
                // Both views are set on every bind because holders are reused. Otherwise a
                // recycled text row could still show a player, or the reverse.
                contentViewHolder.voicePlayerView.visibility = View.VISIBLE
                contentViewHolder.hotCommentView.visibility = View.GONE
                // The player width is 80dp converted to pixels.
                contentViewHolder.voicePlayerView.bindAudioWithWidth(bean.id, "", "", bean.audioUrl, bean.audioTime, DensityUtil.dpToPx(80f))
                // This fires on both start and stop, since isPlay is not checked. The position
                // comes from bind time, but the bean is looked up when the event fires, so it can
                // be null if the list has since shrunk.
                contentViewHolder.voicePlayerView.setCallback(object : VoicePlayCallback {
                    override fun onPlayStateChanged(isPlay: Boolean) {
                        eventListener?.onVoiceClick(position, getItem(position))
                    }
                })
            } else {
                contentViewHolder.hotCommentView.visibility = View.VISIBLE
                contentViewHolder.voicePlayerView.visibility = View.GONE
                contentViewHolder.hotCommentView.setEmojiCenterVertical(true)
                contentViewHolder.hotCommentView.text = bean.content
                // A layout pass is requested after the text changes so the row can resize to fit
                // the new comment.
                contentViewHolder.hotCommentView.requestLayout()
            }

            // Like the voice callback, this reports the bind-time position and looks the bean up
            // again at click time.
            contentViewHolder.contentView.setOnClickListener {
                eventListener?.onContentClick(position, getItem(position))
            }

            contentViewHolder.referContainer.setOnClickListener {
                eventListener?.onReferClick(position, getItem(position))
            }
        }
    }


    /**
     * The list is kept as given, not copied. If the caller later changes a mutable list, the rows
     * only update after another notify.
     */
    fun setData(list: List<HotSegmentBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnEventListener(eventListener: OnEventListener) {
        this.eventListener = eventListener
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the root layout params from the XML. The annotation
        // above only silences that lint warning.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hot_paragraph, null)
        return HotParagraphViewHolder(view)
    }

    class HotParagraphViewHolder(itemView: View) : SimpleViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.tvContent)
        val tagView: TextView = itemView.findViewById(R.id.tvTag)
        val headImage: ImageView = itemView.findViewById(R.id.ivHead)
        val hotCommentView: RichContentTextView = itemView.findViewById(R.id.tvHotComment)
        val voicePlayerView: VoicePlayerView = itemView.findViewById(R.id.voicePlayerView)
        val referContainer: QDUIRoundLinearLayout = itemView.findViewById(R.id.referContent)
    }

    /**
     * Every callback gets an adapter content position captured at bind time and a bean that may be
     * null.
     */
    interface OnEventListener {
        fun onContentClick(position: Int, bean: HotSegmentBean?)
        fun onReferClick(position: Int, bean: HotSegmentBean?)
        fun onVoiceClick(position: Int, bean: HotSegmentBean?)
    }

}
