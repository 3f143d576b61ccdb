/*
 * Shows paragraph reward entries as rolling danmaku, appending one item at a time to a list that
 * stacks from the bottom. setDanmakus stores the full list and fills a pending queue, then a
 * self-reposting task on a main-looper Handler takes one entry every 2000 ms, appends it to the
 * adapter and scrolls to it. When the queue runs dry the task refills it from the stored list, so
 * the entries loop. addReward puts a new entry at the head of the queue and restarts the task so
 * it shows next, and detaching stops the task and empties the adapter.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.recycler.animator.DanmakuItemAnimator
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.image.BitmapLoader
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardInfo
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import android.os.Handler
import java.util.LinkedList

class ParagraphRewardDanmakuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CannotScrollRecyclerView(context, attrs, defStyle) {

    /**
     * Bound to the main looper, so the scroll task runs on the UI thread where it may change the
     * adapter and scroll.
     */
    private val handler =
        Handler(
            Looper.getMainLooper(),
            null
        )

    /**
     * Full list from the last setDanmakus; the scroll task refills pendingQueue from it whenever
     * the queue is empty.
     */
    private val danmakus = ArrayList<ParagraphRewardInfo>()

    /**
     * Entries waiting to be shown; the scroll task consumes them from the head.
     */
    private val pendingQueue = LinkedList<ParagraphRewardInfo>()

    private val scrollTask = DanmakuScrollTask()

    private val adapter =
        ParagraphRewardAdapter(
            context,
            R.layout.item_paragraph_reward_danmaku,
            arrayListOf()
        )

    init {
        AppMethodBeat.i(28306)
        // New items settle at the bottom, so the list grows upward like a danmaku stream.
        mLinearLayoutManager.stackFromEnd = true
        mRecyclerView.layoutParams.height = 160.intToPixels()

        val animator = DanmakuItemAnimator(
            1F,
            200L,
            400L,
            false
        )
        mRecyclerView.itemAnimator = animator

        mRecyclerView.adapter = adapter

        AppMethodBeat.o(28306)
    }

    fun addReward(item: ParagraphRewardInfo) {
        AppMethodBeat.i(28297)

        // Stamps the entry with the current user's id so convert gives it the highlighted
        // gradient.
        item.userId = QDUserManager.getInstance().userId

        // Both branches put the item at the head: on an empty queue, add appends, which is also
        // the head. Either way the reward is shown before any waiting entries.
        if (pendingQueue.size == 0) {
            pendingQueue.add(item)
        } else {
            pendingQueue.add(0, item)
        }

        // Removing and then posting runs the task on the next loop pass instead of after the rest
        // of the current 2000 ms delay, and keeps only one chain of the task scheduled.
        handler.removeCallbacks(scrollTask)
        handler.post(scrollTask)
        AppMethodBeat.o(28297)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(28274)
        super.onDetachedFromWindow()
        // Stops the self-reposting task. danmakus and pendingQueue are kept, so after reattaching
        // nothing scrolls until setDanmakus or addReward posts the task again.
        handler.removeCallbacksAndMessages(null)
        adapter.clear()
        AppMethodBeat.o(28274)
    }

    fun setDanmakus(list: List<ParagraphRewardInfo>) {
        AppMethodBeat.i(28286)
        // An empty list is ignored: the earlier list, queue and schedule stay as they were.
        if (list.size <= 0) {
            AppMethodBeat.o(28286)
            return
        }

        danmakus.clear()
        danmakus.addAll(list)

        pendingQueue.clear()
        pendingQueue.addAll(list)

        handler.removeCallbacks(scrollTask)
        // The first entry appears after 200 ms, then one every 2000 ms.
        handler.postDelayed(scrollTask, 200L)
        AppMethodBeat.o(28286)
    }

    inner class ParagraphRewardAdapter(
        context: Context,
        itemLayoutId: Int,
        values: MutableList<ParagraphRewardInfo>
    ) : BaseRecyclerAdapter<ParagraphRewardInfo>(context, itemLayoutId, values) {

        init {
            AppMethodBeat.i(28282)
            AppMethodBeat.o(28282)
        }

        fun addComment(rewardInfo: ParagraphRewardInfo?) {
            AppMethodBeat.i(28267)
            rewardInfo?.let {
                mValues.add(it)
                // An insert at the end, rather than a full refresh, lets the DanmakuItemAnimator
                // animate just the new item.
                notifyItemInserted(mValues.size - 1)
            }
            AppMethodBeat.o(28267)
        }

        fun clear() {
            AppMethodBeat.i(28271)
            mValues.clear()
            notifyDataSetChanged()
            AppMethodBeat.o(28271)
        }

        override fun convert(holder: BaseViewHolder, position: Int, paragraphRewardInfo: ParagraphRewardInfo?) {
            AppMethodBeat.i(28251)

            val bgLayout = holder.getView(R.id.bgLayout) as QDUIRoundConstraintLayout
            val userHeadView = holder.getView(R.id.ivUserHead) as QDUIRoundImageView
            val titleView = holder.getView(R.id.tvTitle) as TextView
            val subTitleView = holder.getView(R.id.tvSubTitle) as TextView
            val emojiView = holder.getView(R.id.ivEmoji) as ImageView

            paragraphRewardInfo?.let {
                // Any entry whose userId equals the current user's gets the #E5353E gradient, from
                // 0.8 alpha to transparent; others get #333333, from opaque to transparent.
                if(it.userId == QDUserManager.getInstance().userId) {
                    bgLayout.setBackgroundGradientColor(
                        ColorHelper.withAlphaFraction(Color.parseColor("#E5353E"), 0.8F),
                        ColorHelper.withAlphaFraction(Color.parseColor("#E5353E"), 0.0F)
                    )
                } else {
                    bgLayout.setBackgroundGradientColor(
                        ColorHelper.withAlphaFraction(Color.parseColor("#333333"), 1F),
                        ColorHelper.withAlphaFraction(Color.parseColor("#333333"), 0F)
                    )
                }

                YWImageLoader.loadImage(userHeadView, it.headImage ?: "", R.drawable.alv, R.drawable.alv)
                titleView.text = it.userName
                subTitleView.text = it.content
                // Type 1 hides the emoji; every other type shows it and sets the bitmap only when
                // BitmapLoader returns one.
                when(it.type) {
                    1 -> {
                        emojiView.visibility = View.GONE
                    }
                    else -> {
                        emojiView.visibility = View.VISIBLE
                        BitmapLoader.load(this@ParagraphRewardDanmakuView.context, it.icon)?.let {bitmap ->
                            emojiView.setImageBitmap(bitmap)
                        }
                    }
                }
            }
            AppMethodBeat.o(28251)
        }

    }

    inner class DanmakuScrollTask : Runnable {
        override fun run() {
            AppMethodBeat.i(29001)
            // poll returns null on an empty queue. The refill then shows the first stored entry,
            // and if danmakus is also empty, addComment gets null and adds nothing.
            pendingQueue.poll()?.let {
                adapter.addComment(it)
            } ?: apply {
                // 队列里面没有数据了
                // 把集合数据都填进去
                pendingQueue.clear()
                pendingQueue.addAll(danmakus)
                adapter.addComment(pendingQueue.poll())
            }

            // Scrolls to the newest item only when the adapter holds at least one.
            val lastVisible = adapter.contentViewCount - 1
            if (lastVisible >= 0) {
                mRecyclerView.scrollToPosition(lastVisible)
            }
            // Reposts itself, so once started the loop runs every 2000 ms until removeCallbacks or
            // detach cancels it.
            handler.postDelayed(this, 2000L)
            AppMethodBeat.o(29001)
        }
    }
}
