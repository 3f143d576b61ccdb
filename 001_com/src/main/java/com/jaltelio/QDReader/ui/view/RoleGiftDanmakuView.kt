/*
 * Shows gift messages as a ticker in an inner RecyclerView, adding one new row at a time. Gifts
 * wait in pendingGifts, and DanmakuRunnable runs on a main-looper Handler while isRunning holds.
 * Each pass polls one gift, passes it to RoleGiftAdapter.addComment, scrolls to the newest row and
 * reposts itself after itemTime. For a real gift, addComment reports and animates the new row 200
 * ms later, and it fades the row two places above. When the queue is empty, from == 1 replays
 * danmakuList, while other modes add at most four blank rows and then stop. stopDanmaku pauses,
 * and clearDanmakus, also run on detach, drops posted work and all rows.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.CycleInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.recyclerview.widget.RecyclerView

import app.skin.SkinManager2

import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.animator.DanmakuItemAnimator
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewStyleables
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.GiftItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.ixlefen.component.imageloader.YWImageLoader

import android.os.Handler

import java.util.LinkedList

import kotlin.jvm.JvmOverloads

class RoleGiftDanmakuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    CannotScrollRecyclerView(context, attrs, defStyle) {

    /**
     * Receives onGiftAdded when a real gift's row is found 200 ms after insertion. Receives
     * onGiftShown when that row's icon animation ends.
     */
    private var giftListener: GiftEventListener? = null
    /**
     * Bound to the main looper, so the runnable and the delayed animation callbacks run on the UI
     * thread, where the adapter and views may be touched.
     */
    private val handler = Handler(Looper.getMainLooper(), null)
    /**
     * Queue of gifts still to show. poll takes from the head, so the head is the next row, and it
     * is what onGiftAdded reports as the following item.
     */
    private val pendingGifts = LinkedList<GiftItem>()
    /**
     * Replay source for mode 1. setDanmakus fills it with its list, minus the first entry when the
     * list has more than one.
     */
    private val danmakuList: MutableList<GiftItem> = ArrayList()
    private val danmakuRunnable = DanmakuRunnable()
    /**
     * Assigned in the init block at the end of the class, which runs after the field initializers
     * above, so handler and danmakuRunnable already exist when the adapter is built.
     */
    private val adapter: RoleGiftAdapter
    var from = 0 // 0: 显示礼物数量 1: 循环播放已有弹幕
    /**
     * Counts consecutive blank rows added while the queue is empty outside mode 1. It resets to 0
     * whenever a real gift is polled, and the runnable stops reposting once it reaches 4.
     */
    var outLoop = 0
    /**
     * Checked at the start of every runnable pass; while it is false, a posted pass returns at
     * once and the chain ends.
     */
    private var isRunning: Boolean = false
    /**
     * Delay in milliseconds between two rows.
     */
    val itemTime = 2000L
    /**
     * One fade shared by all rows, created on first use in addComment. Its listener is swapped
     * each time so it targets the row being hidden.
     */
    var animSet: AnimationSet? = null
    /**
     * Drawables for the digits 0 to 9, indexed by the digit itself, so their order must match the
     * digits.
     */
    var numImages = arrayOf(
        R.drawable.vector_num0,
        R.drawable.vector_num1,
        R.drawable.vector_num2,
        R.drawable.vector_num3,
        R.drawable.vector_num4,
        R.drawable.vector_num5,
        R.drawable.vector_num6,
        R.drawable.vector_num7,
        R.drawable.vector_num8,
        R.drawable.vector_num9
    )

    /**
     * Both branches put the gift at the head of the queue, since add and add(0) are the same on an
     * empty list, so a new gift is shown before older queued ones. Reposting at once skips the
     * rest of the current itemTime wait. If the chain stopped after four blank rows, this post
     * restarts it, which startDanmaku would not do because isRunning is still true.
     */
    fun addPendingGift(item: GiftItem) {
        if (pendingGifts.size == 0) pendingGifts.add(item) else pendingGifts.add(0, item)
        handler.removeCallbacks(danmakuRunnable)
        handler.post(danmakuRunnable)
    }

    /**
     * Called from addComment's delayed callback with the newest row. In mode 0 both count digits
     * pulse. The gift icon always wobbles, and only the end of that wobble fires onGiftShown, so a
     * row that is never animated never reports as shown.
     */
    fun animateItem(itemView: View, item: GiftItem) {
        if (from == 0) {
            val ivNum1 = itemView.findViewById<ImageView>(R.id.ivNum1)
            val ivNum2 = itemView.findViewById<ImageView>(R.id.ivNum2)
            // CycleInterpolator follows a sine wave, so the scale swings out and back twice within
            // 400 ms and finishes at its starting value.
            ViewCompat.animate(ivNum1).scaleXBy(0.9f).scaleYBy(0.9f)
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(400)
                .setInterpolator(CycleInterpolator(2.0f)).start()
            ViewCompat.animate(ivNum2).scaleXBy(0.9f).scaleYBy(0.9f)
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(400)
                .setInterpolator(CycleInterpolator(2.0f)).start()
        }
        val ivGift = itemView.findViewById<ImageView>(R.id.ivGift)
        // Swings about 5 degrees each way in three sine cycles over one second and ends upright
        // again.
        ViewCompat.animate(ivGift)
            .rotation(5.0f)
            .setDuration(1000)
            .setInterpolator(CycleInterpolator(3.0f))
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(view: View?) {}
                override fun onAnimationEnd(view: View?) {
                    giftListener?.onGiftShown(item)
                }

                override fun onAnimationCancel(view: View?) {}
            }).start()
    }

    /**
     * Valid for 0 to 99, which convert ensures by clamping Count first. For example, 47 gives 7
     * here and 4 from getTensDigit.
     */
    fun getUnitDigit(num: Int) = num % 10

    fun getTensDigit(num: Int) = num / 10

    /**
     * Only removes the scheduled pass. Queued gifts, rows and any 200 ms callbacks already posted
     * remain, so startDanmaku resumes with the same queue.
     */
    fun stopDanmaku() {
        if (isRunning) {
            isRunning = false
            handler.removeCallbacks(danmakuRunnable)
        }
    }

    /**
     * Clearing the listener before cancel keeps the cancelled fade from reaching HideViewListener.
     * removeCallbacksAndMessages(null) drops the runnable and any pending 200 ms animation
     * callbacks. pendingGifts and isRunning are not changed here.
     */
    fun clearDanmakus() {
        animSet?.setAnimationListener(null)
        animSet?.cancel()
        handler.removeCallbacksAndMessages(null)
        adapter.clear()
    }

    /**
     * Does nothing if already running, and that includes mode 0 after it stopped on four blank
     * rows. addPendingGift or setDanmakus restart that case.
     */
    fun startDanmaku() {
        if (!isRunning) {
            isRunning = true
            handler.removeCallbacks(danmakuRunnable)
            handler.post(danmakuRunnable)
        }
    }

    /**
     * Stops the chain and removes rows so nothing posts to a detached view. Queued gifts stay in
     * pendingGifts.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearDanmakus()
        isRunning = false
    }

    /**
     * An empty list returns without touching the queue or the running state. For [A, B, C], the
     * queue gets A, B, C and danmakuList gets B, C, so mode 1 shows A once and then repeats B, C.
     * A single item [A] is kept whole and repeated. Two blank rows are appended to any existing
     * rows, and the first pass runs 200 ms later with isRunning forced true.
     */
    fun setDanmakus(items: List<GiftItem>) {
        if (items.size <= 0) return
        pendingGifts.clear()
        danmakuList.clear()
        danmakuList.addAll(items)
        if (items.size > 1) danmakuList.removeAt(0)
        pendingGifts.addAll(items)
        adapter.addEmpty(2)
        handler.removeCallbacks(danmakuRunnable)
        isRunning = true
        handler.postDelayed(danmakuRunnable, 200)
    }

    fun setGiftEventListener(listener: GiftEventListener) {
        giftListener = listener
    }

    interface GiftEventListener {
        fun onGiftAdded(item: GiftItem, nextItem: GiftItem?)
        fun onGiftShown(item: GiftItem)
    }

    /**
     * Each pass adds at most one row and then reschedules itself after itemTime. The chain ends
     * only when isRunning is false or, outside mode 1, after four blank rows in a row.
     */
    inner class DanmakuRunnable : Runnable {
        override fun run() {
            if (!isRunning) return
            val gItem = pendingGifts.poll()
            if (gItem != null) {
                outLoop = 0
                adapter.addComment(gItem)
            } else {
                // Refills the queue from danmakuList and shows its first entry. If danmakuList is
                // empty, poll yields null, addComment ignores it, and the pass still reposts, so
                // it keeps polling every itemTime.
                if (from == 1) {
                    pendingGifts.clear()
                    pendingGifts.addAll(danmakuList)
                    adapter.addComment(pendingGifts.poll())
                } else {
                    if (outLoop >= 4) {
                        return
                    } else {
                        // The blank GiftItem takes a slot, so older rows move along even with
                        // nothing to show.
                        outLoop++
                        adapter.addComment(GiftItem())
                    }
                }
            }
            // Targets the last content row, which is the one just added. The check skips scrolling
            // when the adapter has no content rows.
            val position = adapter.contentViewCount - 1
            if (position >= 0) {
                mRecyclerView.scrollToPosition(position)
            }
            handler.postDelayed(this, itemTime)
        }
    }

    inner class RoleGiftAdapter @JvmOverloads constructor(
        context: Context, itemLayoutId: Int,
        values: List<GiftItem>? = null
    ) : BaseRecyclerAdapter<GiftItem>(
        context, itemLayoutId, values
    ) {
        var danmuBg: Int = SkinManager2.getColor(R.color.ti)
        /**
         * When true, rows with Count 0 to 9 use the fixed literal gradient in bindBg instead of
         * theme colours.
         */
        var isUseCustomColor = false

        /**
         * A null input is ignored entirely. A gift whose GiftId is not 0 gets a callback 200 ms
         * later. If no view exists at the last position by then, that callback returns silently,
         * and then onGiftAdded, the animation and onGiftShown all do not happen for that gift.
         */
        fun addComment(c: GiftItem?) {
            if (c != null) {
                mValues.add(c)
                notifyItemInserted(mValues.size - 1)
                if (c.GiftId != 0L) {
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            val view =
                                mLinearLayoutManager.findViewByPosition(mValues.size - 1)
                                    ?: return
                            // Passes the current queue head as the gift that will follow, or null
                            // when the queue is empty.
                            giftListener?.onGiftAdded(c, pendingGifts.getOrNull(0))
                            animateItem(view, c)
                        }
                    }, 200)
                }

                // This is the row two places above the new one. For example, after A is added to
                // rows [blank, blank], the rows are [blank, blank, A], and this is the first blank
                // at index 0.
                val hideView =
                    mLinearLayoutManager.findViewByPosition(mValues.size - 3)
                if (hideView != null) {
                    if (animSet == null) {
                        val alpha = AlphaAnimation(1f, 0f)
                        animSet = AnimationSet(true).apply {
                            addAnimation(alpha)
                            duration = 200
                            startOffset = 200
                        }
                    }
                    // Retargets the shared listener so that the end callback hides this row.
                    animSet?.setAnimationListener(HideViewListener(hideView))
                    if (animSet != null) {
                        // Rows already hidden are skipped, so they are not faded again.
                        if (hideView.visibility == View.VISIBLE) {
                            hideView.startAnimation(animSet)
                        }
                    }
                }
            }
        }

        /**
         * Appends blank rows without clearing existing ones, then refreshes the whole list.
         */
        fun addEmpty(emptyCount: Int) {
            for (i in 0 until emptyCount) {
                mValues.add(GiftItem())
            }
            notifyDataSetChanged()
        }

        fun clear() {
            mValues.clear()
            notifyDataSetChanged()
        }

        /**
         * The item's own viewType picks the layout. 0 uses the adapter's item layout, and any
         * other value uses the first-row layout held by GiftViewHolder.
         */
        override fun getContentItemViewType(position: Int): Int {
            return mValues[position].viewType
        }

        override fun onCreateContentItemViewHolder(
            parent: ViewGroup?,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                super.onCreateContentItemViewHolder(parent, viewType)
            } else {
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_gift_danmu_first, parent, false)
                GiftViewHolder(view)
            }
        }

        /**
         * Binds the first-row layout: avatar, name, gift name followed by a link, and background.
         * Count is not clamped on this path. A null item leaves the recycled views as they were.
         */
        private fun bindFirstView(holder: GiftViewHolder, item: GiftItem?) {
            val ivHead = holder.getView(R.id.ivHead) as ImageView
            val tvName = holder.getView(R.id.tvName) as TextView
            val tvMsg = holder.getView(R.id.tvMsg) as TextView
            val flItemBg = holder.getView(R.id.flItemBg) as QDUIRoundFrameLayout
            val cardView = holder.getView(R.id.cardView) as QDUIRoundLinearLayout
            if (item != null) {
                YWImageLoader.loadCircleCrop(
                    ivHead,
                    item.UserIcon,
                    R.drawable.alv,
                    R.drawable.alv
                )
                tvName.text = item.NickName
                tvMsg.text = getHuodongSpan(ctx, item.GiftName, item.huodongUrl)
                bindBg(cardView, flItemBg, item)
            }
        }

        /**
         * The holder type, fixed at creation from viewType, decides which binding runs.
         */
        override fun convert(holder: BaseViewHolder, position: Int, item: GiftItem?) {
            if (holder is GiftViewHolder) {
                bindFirstView(holder, item)
            } else {
                val ivHead = holder.getView(R.id.ivHead) as ImageView
                val tvName = holder.getView(R.id.tvName) as TextView
                val tvMsg = holder.getView(R.id.tvMsg) as TextView
                val ivGift = holder.getView(R.id.ivGift) as ImageView
                val ivNum1 = holder.getView(R.id.ivNum1) as ImageView
                val ivNum2 = holder.getView(R.id.ivNum2) as ImageView
                val rootView = holder.getView(R.id.rootView) as LinearLayout
                val flItemBg = holder.getView(R.id.flItemBg) as QDUIRoundFrameLayout
                val cardView = holder.getView(R.id.cardView) as QDUIRoundLinearLayout
                val countView = holder.getView(R.id.llCount) as LinearLayout
                val ivx = holder.getView(R.id.ivX) as ImageView

                if (item != null) {
                    // Blank rows stay invisible but keep their space. The early return leaves
                    // their other views unbound.
                    if (item.GiftId == 0L) {
                        rootView.visibility = View.INVISIBLE
                        return
                    } else {
                        rootView.visibility = View.VISIBLE
                    }
                    // Outside mode 0 only the count block is hidden, and ivx keeps whatever
                    // visibility it already had.
                    if (from == 0) {
                        countView.visibility = View.VISIBLE
                        ivx.visibility = View.VISIBLE
                    } else {
                        countView.visibility = View.GONE
                    }
                    YWImageLoader.loadCircleCrop(
                        ivHead,
                        item.UserIcon,
                        R.drawable.alv,
                        R.drawable.alv
                    )
                    tvName.text = item.NickName
                    if (from == 0) {
                        tvMsg.text = this@RoleGiftDanmakuView.context.resources.getString(R.string.d_c, item.GiftName)
                    } else {
                        tvMsg.text = item.GiftName
                    }
                    YWImageLoader.loadImage(ivGift, item.ImageShown)
                    // Writes the clamp back into the item so both digits index numImages. For
                    // example, 123 becomes 99 and shows two nines, while 7 hides the tens image
                    // and shows only 7.
                    if (item.Count > 99) item.Count = 99
                    val tensDigit = getTensDigit(item.Count)
                    if (tensDigit == 0) {
                        ivNum1.visibility = View.GONE
                    } else {
                        ivNum1.visibility = View.VISIBLE
                        ivNum1.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@RoleGiftDanmakuView.context,
                                numImages[tensDigit]
                            )
                        )
                    }
                    ivNum2.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@RoleGiftDanmakuView.context,
                            numImages[getUnitDigit(item.Count)]
                        )
                    )
                    bindBg(cardView, flItemBg, item)
                    if (item.viewType == 1) {
                        ivGift.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Builds content, a space and a fixed string, and both spans cover only the appended part,
         * from content.length + 1 to the end. For content "Rose", the spans start at index 5, just
         * after the space.
         */
        private fun getHuodongSpan(
            activity: Context,
            content: String,
            url: String
        ): SpannableString {
            val context = "$content ".plus(getStringById(R.string.b7b))
            val ss = SpannableString(context)
            ss.setSpan(
                GiftUrlSpan(
                    activity,
                    url
                ),
                content.length + 1,
                context.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                ForegroundColorSpan(
                    activity.resources.getColor(R.color.a1k)
                ),
                content.length + 1,
                context.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return ss
        }

        /**
         * Picks a gradient band by Count: 0..9, 10..29, 30..69, or everything else. The last band
         * covers 70..99 after clamping, plus negative counts and, for unclamped first rows, counts
         * above 99. The inner drawable uses theme colours and the outer one fixed literals, except
         * that custom colour mode on 0..9 uses the same literal pair for both. For example, Count
         * 45 picks the 30..69 band.
         */
        private fun bindBg(
            cardView: QDUIRoundLinearLayout,
            flItemBg: QDUIRoundFrameLayout,
            gItem: GiftItem
        ) {
            val innerRound = cardView.roundDrawable
            val outterRound = flItemBg.roundDrawable
            val count = gItem.Count

            when {
                count in 0..9 -> {
                    if (isUseCustomColor) {
                        DrawableUtils.applyGradient(
                            innerRound,
                            Color.parseColor("#CD333333"),
                            Color.parseColor("#00333333"),
                            null,
                            7
                        )
                        DrawableUtils.applyGradient(
                            outterRound,
                            Color.parseColor("#CD333333"),
                            Color.parseColor("#00333333"),
                            null,
                            7
                        )
                    } else {
                        DrawableUtils.applyGradient(
                            innerRound,
                            getThemeColor(R.color.bd),
                            getThemeColor(R.color.b9),
                            null,
                            7
                        )
                        DrawableUtils.applyGradient(
                            outterRound,
                            getThemeColor(R.color.bd),
                            getThemeColor(R.color.b9),
                            null,
                            7
                        )
                    }
                }
                count in 10..29 -> {
                    DrawableUtils.applyGradient(
                        innerRound,
                        getThemeColor(R.color.a10),
                        getThemeColor(R.color.a0v),
                        null,
                        7
                    )
                    DrawableUtils.applyGradient(
                        outterRound,
                        Color.parseColor("#F2959A"),
                        Color.parseColor("#00F2959A"),
                        null,
                        7
                    )
                }
                count in 30..69 -> {
                    DrawableUtils.applyGradient(
                        innerRound,
                        getThemeColor(R.color.yy),
                        getThemeColor(R.color.yt),
                        null,
                        7
                    )
                    DrawableUtils.applyGradient(
                        outterRound,
                        Color.parseColor("#F3A280"),
                        Color.parseColor("#00F3A280"),
                        null,
                        7
                    )
                }
                else -> {
                    DrawableUtils.applyGradient(
                        innerRound,
                        ColorHelper.withAlphaFraction(getThemeColor(R.color.y9), 0.8f),
                        ColorHelper.withAlphaFraction(getThemeColor(R.color.y9), 0.04f),
                        null,
                        7
                    )
                    DrawableUtils.applyGradient(
                        outterRound,
                        Color.parseColor("#FACA8B"),
                        Color.parseColor("#00FACA8B"),
                        null,
                        7
                    )
                }
            }

            // Only cardView has its background reassigned here.
            cardView.background = innerRound
        }

        /**
         * INVISIBLE rather than GONE keeps the row's space, so the rows around it do not shift.
         * Setting it at the end keeps the row hidden after the alpha animation stops applying.
         */
        inner class HideViewListener(private val view: View) : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {}
        }

        /**
         * Opens the url only when the context is a BaseActivity. The click is tracked in either
         * case.
         */
        internal inner class GiftUrlSpan(private val activity: Context, private val url: String) :
            ClickableSpan() {
            override fun onClick(widget: View) {
                if (activity is BaseActivity) {
                    activity.openInternalUrl(url, true, false)
                }
                AppClickTracker.trackView(widget)
            }

            // 该方法可以设置文本颜色等属性
            override fun updateDrawState(ds: TextPaint) {
                // Runs the base call first so the colour and underline set below take effect over
                // it.
                super.updateDrawState(ds)
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
    }

    class GiftViewHolder(itemView: View) : BaseViewHolder(itemView)

    /**
     * Runs after all field initializers because it is the last one in the class. The styled
     * attributes are read by index, 0 for the background colour and 1 for the custom colour flag,
     * and then recycled.
     */
    init {
        val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.length_16)
        mRecyclerView.addItemDecoration(
            DividerDecoration(
                context,
                1,
                dividerHeight,
                Color.WHITE
            )
        )
        val attrArr =
            context.obtainStyledAttributes(attrs, ViewStyleables.RoleGiftDanmakuView)
        /**
         * Falls back to the skin colour when the attribute is not set.
         */
        val danmuBg = attrArr.getColor(0, SkinManager2.getColor(R.color.ba))
        val isUseCustomColor = attrArr.getBoolean(1, false)
        attrArr.recycle()
        /**
         * Changes the height on the existing layout params, so mRecyclerView must already have
         * params when this runs.
         */
        mRecyclerView.layoutParams.height = 200.intToPixels()
        mRecyclerView.itemAnimator = DanmakuItemAnimator(1f, 200, 400, false)
        /**
         * Starts with an empty list. Rows come later only through addComment and addEmpty.
         */
        adapter = RoleGiftAdapter(context, R.layout.item_gift_danmu, ArrayList()).apply {
            this.danmuBg = danmuBg
            this.isUseCustomColor = isUseCustomColor
        }
        mRecyclerView.adapter = adapter
    }
}
