/*
 * Plays a list of hot comments as a timed feed. loadComments queues them, and ScrollTaskRunnable,
 * posted on a WeakHandler, adds one comment per run and reschedules itself with the delay that
 * advanceNextAnim returns. Once the queue is drained, each later run fades out one of the last
 * rows, starting at most three rows from the end, until the final row has faded and the chain
 * stops. CommentAdapter dims older rows by position. The playing, needReset and nextAnimItemIndex
 * fields are shared by these steps, and reset() clears them together.
 */
package com.jaltelio.QDReader.readerengine.view.other

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.res.ColorRes2
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.ViewIds
import com.jaltelio.QDReader.repository.entity.buy.HotComment
import com.ixlefen.component.imageloader.YWImageLoader
import com.qd.ui.component.helper.WeakHandler
import java.util.LinkedList
import java.util.Queue

/**
 *    desc   : 购买页热评列表
 */
class BuyPageHotCommentView : LinearLayout, Handler.Callback {

    /**
     * When false, the task still runs advanceNextAnim but adds no comment. loadComments and
     * setPlaying set it.
     */
    private var playing = false
    /**
     * loadComments sets this so the old rows are cleared only on the first playing run, which
     * keeps the previous comments on screen until playback starts.
     */
    private var needReset = false

    /**
     * The scroll task and the delayed animations posted in convert both go through this handler.
     * removeCallbacks(scrollTask) cancels only the task, not those animation runnables.
     */
    private val handler = WeakHandler(this)
    private val scrollTask = ScrollTaskRunnable()

    /**
     * 待显示评论队列
     */
    private val pendingComments: Queue<HotComment> = LinkedList()

    /**
     * 下一个动画的View
     */
    var nextAnimView: View? = null

    /**
     * 下一个动画播放view的index
     */
    var nextAnimItemIndex = 0

    /**
     * 缩放动画播放时间
     */
    private val scaleDuration = 250L

    /**
     * 透明度变化时间
     */
    private val fadeDuration = 250L

    private val recyclerView: RecyclerView
    private val layoutManager: LinearLayoutManager
    private val commentAdapter: CommentAdapter

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val decorView = TrackingLayoutInflater.from(context).inflate(LayoutRes2.view_buy_page_hot_comment, this)
        recyclerView = decorView.findViewById(ViewIds.recyclerView)

        recyclerView.isFocusable = false
        recyclerView.isFocusableInTouchMode = false
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = FadeScaleItemAnimator()
        commentAdapter = CommentAdapter(context, LayoutRes2.item_buy_page_comment, ArrayList())
        recyclerView.adapter = commentAdapter
        // -1 means the fade-out phase has not started. advanceNextAnim moves it to the first row
        // to fade.
        nextAnimItemIndex = -1
    }

    /**
     * Stops the task and clears the queue and fade state, but the adapter rows stay in place.
     * loadComments relies on needReset to clear them when playback begins.
     */
    fun reset() {
        pendingComments.clear()
        nextAnimItemIndex = -1
        nextAnimView = null
        playing = false
        needReset = false
        handler.removeCallbacks(scrollTask)
    }

    /**
     * 加载热评列表
     */
    fun loadComments(qdBookId: Long, chapterId: Long, hotComments: List<HotComment>, isPlayNow: Boolean) {
        reset()
        pendingComments.addAll(hotComments)
        needReset = true
        if (isPlayNow) {
            playing = true
            // Even with zero delay the task is posted, so the first comment appears on a later
            // pass of the message loop, not during this call.
            handler.postDelayed(scrollTask, 0)
        }
    }

    fun refreshComments() {
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * 拦截滑动事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch is taken by this view, so the RecyclerView and its rows never receive
        // touches and the user cannot scroll the list.
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


    /**
     *  指定是否播放动画
     */
    fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
        // Removing the task first keeps only one chain pending, even when this is called
        // repeatedly. Playback resumes after 300 ms.
        handler.removeCallbacks(scrollTask)
        if (isPlaying) {
            handler.postDelayed(scrollTask, 300)
        }
    }

    /**
     * 评论Adapter
     */
    inner class CommentAdapter(
        context: Context,
        layoutId: Int,
        list: MutableList<HotComment>?
    ) :
        BaseRecyclerAdapter<HotComment>(context, layoutId, list) {

        /**
         * The task passes the result of poll(), which is null once the queue is drained. A null
         * adds nothing.
         */
        fun addComment(hotComment: HotComment?) {
            if (hotComment != null) {
                mValues.add(hotComment)
                notifyItemInserted(mValues.size - 1)
            }
        }

        fun clear() {
            mValues.clear()
            notifyDataSetChanged()
        }

        override fun convert(holder: BaseViewHolder, position: Int, hotComment: HotComment?) {
            val layoutContent: View = holder.getView(ViewIds.layoutContent)
            val ivComment = holder.getView(ViewIds.ivComment) as ImageView
            val tvComment = holder.getView(ViewIds.tvComment) as MessageTextView

            // A theme mode of 1 selects the light background with dark text. Any other value
            // selects the dark background with white text.
            val isNight = QDReaderUserSetting.getInstance().themeMode == 1

            if (hotComment != null) {
                if (hotComment.icon.isEmpty() && hotComment.content.isEmpty()
                ) {
                    // A comment with neither icon nor content keeps its row space but draws
                    // nothing.
                    holder.itemView.visibility = View.INVISIBLE
                } else {
                    holder.itemView.visibility = View.VISIBLE
                    //背景
                    val bgColorRes = if (isNight) ColorRes2.white_alpha_70 else ColorRes2.black_alpha_70
                    //文本
                    val colorTextValue = if (isNight) {
                        ColorRes2.onImage_black_alpha_90
                    } else {
                        ColorRes2.color_ffffffff
                    }
                    layoutContent.setBackgroundColor(getThemeColor(bgColorRes))
                    tvComment.setTextColor(getThemeColor(colorTextValue))

                    tvComment.text = hotComment.content

                    if (hotComment.icon.isEmpty()) {
                        ivComment.visibility = View.GONE
                    } else {
                        ivComment.visibility = View.VISIBLE
                        YWImageLoader.loadImage(ivComment, hotComment.icon)
                    }
                }
            }

            // The newest row is opaque, the one before it is 0.7 and every older row is 0.5. For
            // example, with 5 rows, position 4 gets 1.0, position 3 gets 0.7 and positions 0 to 2
            // get 0.5.
            var alpha = 0.5f
            when (position) {
                values.size - 2 -> alpha = 0.7f
                values.size - 1 -> alpha = 1.0f
            }
            holder.itemView.alpha = alpha

            // The block reads mValues.size when it runs, not at bind time. It restores the bound
            // row's scale and eases the second-last and third-last visible rows to their new
            // alpha.
            handler.postDelayed({
                ViewCompat.animate(holder.itemView).scaleX(1.0f).scaleY(1.0f).setDuration(scaleDuration)
                    .setListener(ScaleResetListener()).start()
                if (mValues.size - 2 >= 0) {
                    val vLast = layoutManager.findViewByPosition(mValues.size - 2)
                    if (vLast != null) {
                        ViewCompat.animate(vLast).alpha(0.7f).setDuration(scaleDuration).start()
                    }
                }
                if (mValues.size - 3 >= 0) {
                    val vLast = layoutManager.findViewByPosition(mValues.size - 3)
                    if (vLast != null) {
                        ViewCompat.animate(vLast).alpha(0.5f).setDuration(scaleDuration).start()
                    }
                }
            }, FadeScaleItemAnimator.removeDuration)
        }
    }

    /**
     * Returns the delay before the next run, or -1 to stop the chain. While comments remain, it
     * only picks a delay. Once the queue is empty, each call fades the previously chosen row and
     * picks the next one. Example with 5 comments: the first runs use 300 ms and then 1250 ms.
     * After the fifth poll the index goes to 2, then 3, then 4, with a 3 s wait before that last
     * row fades. The next call returns -1.
     */
    private fun advanceNextAnim(): Long {
        if (pendingComments.size == 0) {
            nextAnimView?.let {
                ViewCompat.animate(it).alpha(0f).setDuration(fadeDuration).setListener(HideListener())
            }
            when {
                (nextAnimItemIndex == commentAdapter.contentViewCount - 1) -> {
                    return -1
                }
                nextAnimItemIndex == -1 -> {
                    // Fading starts at most three rows from the end. For example, 5 rows start at
                    // index 2 and 2 rows start at index 0.
                    nextAnimItemIndex = maxOf(commentAdapter.contentViewCount - 3, 0)
                }
                else -> {
                    nextAnimItemIndex++
                    if (nextAnimItemIndex > commentAdapter.contentViewCount - 1) {
                        nextAnimItemIndex = commentAdapter.contentViewCount - 1
                    }
                }
            }
            nextAnimView = layoutManager.findViewByPosition(nextAnimItemIndex)
        }

        //下一帧时间
        var nextDuration = 1000L + scaleDuration

        //小于3个的特殊处理，指定时间300
        if (commentAdapter.contentViewCount <= 2) {
            nextDuration = 300
        }

        //评论休息时间3s
        if (nextAnimItemIndex == commentAdapter.contentViewCount - 1) {
            nextDuration = 1000L * 3
        }
        return nextDuration
    }


    /**
     * 热评滚动播放Task
     */
    inner class ScrollTaskRunnable : Runnable {
        override fun run() {
            if (playing) {
                if (needReset) {
                    commentAdapter.clear()
                    needReset = false
                    this@BuyPageHotCommentView.visibility = View.VISIBLE
                }
                // Returns null once the queue is drained. The rest of this block then adds nothing
                // and only scrolls.
                val hotComment = pendingComments.poll()
                commentAdapter.addComment(hotComment)
                val lastPosition = commentAdapter.contentViewCount - 1
                if (lastPosition >= 0) {
                    recyclerView.scrollToPosition(lastPosition)
                }
            }
            //推进到下一个动画位置
            val nextDuration = advanceNextAnim()
            //判断是否需要推进到下一个动画
            if (nextDuration != -1L) {
                // This keeps a single pending copy of the task even if setPlaying posted another
                // one meanwhile.
                handler.removeCallbacks(this)
                //推进到下一个做动画
                handler.postDelayed(this, nextDuration)
            }
        }
    }

    /**
     * Any message is reported as handled and nothing is done with it.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return true
    }
}
