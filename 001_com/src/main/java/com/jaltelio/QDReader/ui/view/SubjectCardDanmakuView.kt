/*
 * Shows a looping feed of UserSummon rows in a RecyclerView. startDanmaku loads a list into
 * pendingSummons and posts ScrollTask, which adds one summon to DanmakuAdapter every 2700 ms,
 * scrolls to the newest row and posts itself again. When pendingSummons runs dry it is refilled
 * from summonList. DanmakuAdapter binds each row according to cardType and fades older rows: the
 * newest is fully opaque, the one before is at 0.7 and the rest are at 0.5. stopScroll and
 * onDetachedFromWindow cancel the task and empty the adapter, and only a new startDanmaku call
 * restarts the feed.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.animator.ScaleItemAnimator
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.repository.entity.UserSummon
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.qd.ui.component.helper.WeakHandler
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue
import kotlin.jvm.JvmOverloads

class SubjectCardDanmakuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CannotScrollRecyclerView(context, attrs, defStyle), Handler.Callback {
    /**
     * convert compares this with CardType.ROLE_CARD.ordinal. Rows that are already bound keep the
     * branch they were bound with until they are bound again.
     */
    private var cardType: Int = 0

    private val handler = WeakHandler(this)
    private val scrollTask: Runnable = ScrollTask()
    /**
     * Holds the summons not yet shown in the current pass, while summonList is the full list it is
     * refilled from, so the feed repeats that list in order.
     */
    private val pendingSummons: Queue<UserSummon> = LinkedList()
    private var summonList: List<UserSummon> = ArrayList()

    private var adapter: DanmakuAdapter

    init {
        AppMethodBeat.i(28048)
        mRecyclerView.addItemDecoration(DividerDecoration(context, 1, context.resources.getDimensionPixelSize(R.dimen.n8), Color.WHITE))
        mRecyclerView.itemAnimator = ScaleItemAnimator(1.2f, 300L)
        adapter = DanmakuAdapter(context, R.layout.item_card_main_danmaku, ArrayList<UserSummon>())
        mRecyclerView.adapter = adapter
        AppMethodBeat.o(28048)

    }

    fun startDanmaku(userSummon: List<UserSummon>, cardType: Int) {
        AppMethodBeat.i(28022)
        this.cardType = cardType
        summonList = userSummon
        pendingSummons.clear()
        pendingSummons.addAll(summonList)
        // Removing the task first keeps a single ScrollTask chain running when startDanmaku is
        // called again; without it each call would add another chain and rows would arrive faster.
        handler.removeCallbacks(scrollTask)
        handler.post(scrollTask)
        AppMethodBeat.o(28022)

    }

    fun stopScroll() {
        AppMethodBeat.i(28030)
        handler.removeCallbacks(scrollTask)
        // Only the shown rows are cleared; pendingSummons and summonList are kept, but nothing
        // posts the task again until startDanmaku runs.
        adapter.clear()
        AppMethodBeat.o(28030)

    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(28013)
        super.onDetachedFromWindow()
        // Detaching stops the self-posting task, and attaching again does not restart it.
        handler.removeCallbacks(scrollTask)
        adapter.clear()
        AppMethodBeat.o(28013)

    }

    /**
     * Every message is reported as handled and ignored; the handler is only used to post
     * ScrollTask.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return true
    }


    inner class ScrollTask : Runnable {
        override fun run() {
            AppMethodBeat.i(28996)
            var summon = pendingSummons.poll()
            if (summon == null) {//之前的弹幕已经弹出来了，重新添加
                // With three summons the rows go A, B, C, A, B and so on. If summonList is empty
                // the second poll returns null, addComment ignores it, and the task still posts
                // itself again.
                pendingSummons.clear()
                pendingSummons.addAll(summonList)
                summon = pendingSummons.poll()
                adapter.addComment(summon)
            } else {
                adapter.addComment(summon)
            }
            // Each tick adds one row and nothing here removes rows, so the last position keeps
            // rising until clear runs.
            val lastPosition = adapter.getContentViewCount() - 1
            if (lastPosition >= 0) {
                mRecyclerView.scrollToPosition(lastPosition)
            }
            handler.postDelayed(this, 2700)
            AppMethodBeat.o(28996)
        }

    }

    inner class DanmakuAdapter(context: Context, itemLayoutId: Int, values: List<UserSummon>) : BaseRecyclerAdapter<UserSummon>(context, itemLayoutId, values) {

        /**
         * A null comment does nothing. After an insert, only rows still attached to the layout
         * manager are dimmed here, since findViewByPosition returns null for the others, and
         * convert gives rows the same alphas when they are bound again. For example, adding a
         * fourth item sets index 2 to 0.7 and index 1 to 0.5, and index 3 is bound at 1.
         */
        fun addComment(comment: UserSummon?) {
            AppMethodBeat.i(29185)
            comment?.let {
                mValues.add(comment)
                notifyItemInserted(mValues.size - 1)
                if (mValues.size - 2 >= 0) {
                    val itemView = mLinearLayoutManager.findViewByPosition(mValues.size - 2)
                    if (itemView != null) {
                        itemView.alpha = 0.7f
                    }
                }
                if (mValues.size - 3 >= 0) {
                    val itemView = mLinearLayoutManager.findViewByPosition(mValues.size - 3)
                    if (itemView != null) {
                        itemView.alpha = 0.5f
                    }
                }
            }
            AppMethodBeat.o(29185)

        }

        fun clear() {
            AppMethodBeat.i(29156)
            mValues.clear()
            notifyDataSetChanged()
            AppMethodBeat.o(29156)

        }

        override fun convert(holder: BaseViewHolder, position: Int, userSummon: UserSummon?) {
            AppMethodBeat.i(29241)
            val ivUser = holder.getView<ImageView>(R.id.ivUser)
            val tvUserNmae = holder.getView<TextView>(R.id.tvUserName)
            val tvCardType = holder.getView<TextView>(R.id.tvCardType)
            val tvCardName = holder.getView<TextView>(R.id.tvCardName)
            val contentLayout = holder.getView<ConstraintLayout>(R.id.contentLayout)
            val roundBgView = holder.getView<View>(R.id.roundBgView)
            val bgContentView = holder.getView<View>(R.id.bgContentView)
            userSummon?.let {
                YWImageLoader.loadImage(ivUser, it.userImage, R.drawable.alv, R.drawable.alv)
                tvUserNmae.text = it.userName
                // For role cards, types 1, 2 and 3 become SSR, SR and R and any other type leaves
                // the label empty. isDynamic 1 appends one more string before the label is
                // formatted into tvCardType.
                if (cardType == CardType.ROLE_CARD.ordinal) {
                    val rate = StringBuffer()
                    when (it.type) {
                        1 -> rate.append("SSR")
                        2 -> rate.append("SR")
                        3 -> rate.append("R")
                    }
                    if (it.isDynamic == 1) {
                        rate.append(getStringById(R.string.aft))
                    }
                    tvCardType.text = String.format(context.getString(R.string.anh), rate.toString())
                    // Only type 1 gets the a4_/a48 backgrounds; every other type, including one
                    // with an empty label, gets a49/a47.
                    if (it.type == 1) {
                        ViewUtils.setBackgroundCompat(roundBgView, getThemeDrawable(R.drawable.a4_))
                        ViewUtils.setBackgroundCompat(bgContentView, getThemeDrawable(R.drawable.a48))
                    } else {
                        ViewUtils.setBackgroundCompat(roundBgView, getThemeDrawable(R.drawable.a49))
                        ViewUtils.setBackgroundCompat(bgContentView, getThemeDrawable(R.drawable.a47))
                    }
                    tvCardName.text = it.cardName
                } else {
                    // For other card types, type 0 shows fixed strings in both text views and uses
                    // a4_/a48. Every other type shows cardName under its own label, on a49/a47.
                    when (it.type) {
                        0 -> {
                            tvCardType.text = context.getString(R.string.cij)
                            tvCardName.text = context.getString(R.string.cil)
                            ViewUtils.setBackgroundCompat(roundBgView, getThemeDrawable(R.drawable.a4_))
                            ViewUtils.setBackgroundCompat(bgContentView, getThemeDrawable(R.drawable.a48))
                        }
                        1 -> {
                            tvCardType.text = context.getString(R.string.cyn)
                            tvCardName.text = it.cardName
                            ViewUtils.setBackgroundCompat(roundBgView, getThemeDrawable(R.drawable.a49))
                            ViewUtils.setBackgroundCompat(bgContentView, getThemeDrawable(R.drawable.a47))
                        }
                        2 -> {
                            tvCardType.text = context.getString(R.string.ahm)
                            tvCardName.text = it.cardName
                            ViewUtils.setBackgroundCompat(roundBgView, getThemeDrawable(R.drawable.a49))
                            ViewUtils.setBackgroundCompat(bgContentView, getThemeDrawable(R.drawable.a47))
                        }
                        else -> {
                            tvCardType.text = context.getString(R.string.c3d)
                            tvCardName.text = it.cardName
                            ViewUtils.setBackgroundCompat(roundBgView, getThemeDrawable(R.drawable.a49))
                            ViewUtils.setBackgroundCompat(bgContentView, getThemeDrawable(R.drawable.a47))
                        }
                    }
                }
                // Alpha depends on the row's distance from the end of the list, matching
                // addComment. If userSummon is null none of this runs, and the recycled row keeps
                // its previous content and alpha.
                val alpha = when (position) {
                    values.size - 2 -> 0.7f
                    values.size - 1 -> 1f
                    else -> 0.5f
                }
                holder.itemView.alpha = alpha
            }
            AppMethodBeat.o(29241)

        }

        init {
            AppMethodBeat.i(29260)
            AppMethodBeat.o(29260)

        }
    }

}
