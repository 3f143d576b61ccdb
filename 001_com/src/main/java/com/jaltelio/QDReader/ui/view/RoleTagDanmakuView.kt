/*
 * Shows a character's tags as a rolling feed of bullet-style rows: an inflated layout holds a
 * RecyclerView the user cannot scroll, plus "add tag" and "more" buttons. setRoleTagDanmakus loads
 * a queue and schedules DanmakuRunnable on a WeakHandler. Each run takes one tag from the queue,
 * appends it through DanmakuAdapter.addComment, scrolls to the newest row and posts itself again
 * every 2000 ms, until releaseAnimation or detaching from the window stops it. The adapter dims
 * older rows by alpha. Tapping a normal tag toggles its like through the role API and updates that
 * row's views when the server reports success.
 */
package com.jaltelio.QDReader.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.animator.ScaleItemAnimator
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewStyleables
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.optIntValue
import com.jaltelio.QDReader.core.util.optStringValue
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import app.skin.SkinManager2
import com.qd.ui.component.helper.WeakHandler
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue

class RoleTagDanmakuView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), Handler.Callback {
    /**
     * The handler's callback is this view, whose handleMessage does nothing, so the handler is
     * used only to post and remove mRunnable.
     */
    private val mHandler = WeakHandler(this)
    private val mRecyclerView: RecyclerView
    private var mAdapter: DanmakuAdapter
    private val mRunnable = DanmakuRunnable()
    /**
     * Tags waiting to be shown, in order. When there are more than four tags, the runnable refills
     * this queue from mRoleTags once it runs dry.
     */
    private val mRoleTagDanmaku: Queue<RoleTagItem> = LinkedList<RoleTagItem>()
    private var mClickMoreListener: ClickMoreListener? = null
    private var mRoleId: Long = 0
    private val otherLayout: QDUIRoundLinearLayout
    private val mAddTagLayout: LinearLayout
    private val mMoreLayout: LinearLayout
    /**
     * The last non-empty list given to setRoleTagDanmakus. The birthday item is never stored here,
     * so after the first pass, refills repeat only the real tags.
     */
    private var mRoleTags: List<RoleTagItem> = ArrayList()

    /**
     * Only a true argument changes anything: it sets the list height to 96 dp. False leaves
     * whatever height is already set.
     */
    fun isFromDashang(isDaShang: Boolean) {
        if (isDaShang) {
            val layoutParams: ViewGroup.LayoutParams = mRecyclerView.layoutParams
            layoutParams.height = intToPixels(96)
            mRecyclerView.layoutParams = layoutParams
        }
    }

    /**
     * Stops the self-reposting runnable once the view leaves the window and empties the list.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimation()
    }

    inner class DanmakuRunnable() : Runnable {
        override fun run() {
            val poll = mRoleTagDanmaku.poll()
            // With more than four tags, the feed loops. For example, with six tags plus a birthday
            // item, the first seven runs show those seven items. The eighth poll returns null, so
            // the queue is refilled with the six tags and the first one is shown again. With four
            // or fewer tags, a null poll is passed on, addComment ignores it, and the list stops
            // growing while the runnable keeps running.
            if (mRoleTags.size > 4) {
                // Queue drained: start over with the full tag list
                if (poll == null) {
                    mRoleTagDanmaku.clear()
                    mRoleTagDanmaku.addAll(mRoleTags)
                    mAdapter.addComment(mRoleTagDanmaku.poll())
                } else {
                    mAdapter.addComment(poll)
                }
            } else {
                mAdapter.addComment(poll)
            }
            // The last content index. On an empty adapter this is -1, so no scroll happens.
            val size = mAdapter.contentViewCount - 1
            if (size >= 0) {
                mRecyclerView.scrollToPosition(size)
            }
            // Reposts unconditionally. Only removeCallbacks, in releaseAnimation or
            // setRoleTagDanmakus, ends the cycle.
            mHandler.postDelayed(this, 2000)
        }
    }

    /**
     * Also empties the adapter, so showing tags again needs a new setRoleTagDanmakus call.
     */
    fun releaseAnimation() {
        mHandler.removeCallbacks(mRunnable)
        mAdapter.clear()
    }

    fun setMoreLayoutGone() {
        otherLayout.visibility = GONE
    }

    fun setMoreLayoutListener(clickListener: ClickMoreListener) {
        mClickMoreListener = clickListener
    }

    /**
     * The id is sent with like requests and tracking events, so it should be set before the user
     * can tap a tag.
     */
    fun setRoleId(roleId: Long) {
        mRoleId = roleId
    }

    /**
     * For a null or empty list, at most a birthday row is added straight to the adapter. In that
     * case the queue, mRoleTags and any loop already running are left as they were, and no new
     * loop is started.
     */
    fun setRoleTagDanmakus(rolTagItems: List<RoleTagItem>?, isBirthday: Boolean, roleName: String) {
        if (rolTagItems == null || rolTagItems.isEmpty()) {
            if (isBirthday) {
                val item = RoleTagItem()
                // tagType 1 marks this item as the birthday row. convert draws it with the
                // birthday icon and theme colour, and the click listener refuses to like it.
                item.tagName = String.format(getStringById(R.string.dc3), roleName)
                item.tagType = 1
                mAdapter.addComment(item)
            }
            return
        }
        mRoleTags = rolTagItems
        mRoleTagDanmaku.clear()
        if (isBirthday) {
            val item = RoleTagItem()
            item.tagName = String.format(getStringById(R.string.dc3), roleName)
            item.tagType = 1
            mRoleTagDanmaku.add(item)
        }
        mRoleTagDanmaku.addAll(rolTagItems)
        // Removing the callback first keeps repeated calls from running two loops at once. The
        // first row appears after 200 ms.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, 200)
    }

    inner class DanmakuAdapter(
        context: Context,
        itemLayoutId: Int,
        values: List<RoleTagItem>
    ) :
        BaseRecyclerAdapter<RoleTagItem>(context, itemLayoutId, values) {
        /**
         * The default background for normal rows. The view's init replaces it with the colour read
         * from the styled attributes.
         */
        var dmBgColor: Int = context.resources.getColor(R.color.ba)
        /**
         * The alpha used by convert for the newest row.
         */
        var lastDMAlpha: Float = 1.0f
        /**
         * Appends one item and dims the two rows before it directly. Their views are already bound
         * and are not rebound by an insert. After adding a fifth item, the row at index 3 gets 0.7
         * and index 2 gets 0.5. If a row's view is not laid out, findViewByPosition returns null
         * and that row is skipped. Null items are ignored.
         */
        fun addComment(comment: RoleTagItem?) {
            if (comment != null) {
                mValues.add(comment)
                notifyContentItemInserted(mValues.size - 1)
                // Fade the older visible items
                if (mValues.size - 2 >= 0) {
                    val layoutManager = mRecyclerView.layoutManager
                    var view: View?
                    var layout: LinearLayout?
                    if (layoutManager != null) {
                        view = layoutManager.findViewByPosition(mValues.size - 2)
                        if (view != null) {
                            layout = view.findViewById(R.id.innerContent)
                            if (layout != null) {
                                layout.alpha = 0.7f
                            }
                        }
                    }
                }
                if (mValues.size - 3 >= 0) {
                    val layoutManager = mRecyclerView.layoutManager
                    var view: View?
                    var layout: LinearLayout?
                    if (layoutManager != null) {
                        view = layoutManager.findViewByPosition(mValues.size - 3)
                        if (view != null) {
                            layout = view.findViewById(R.id.innerContent)
                            if (layout != null) {
                                layout.alpha = 0.5f
                            }
                        }
                    }
                }
            }
        }

        fun clear() {
            mValues.clear()
            notifyDataSetChanged()
        }

        /**
         * Press and disable alpha changes are turned off on the row container, presumably so they
         * do not fight with the fading alpha. This happens before the null check, so it applies
         * even to null items.
         */
        override fun convert(holder: BaseViewHolder, position: Int, roleTagItem: RoleTagItem?) {
            val tvTagName = holder.getView(R.id.tvTagName) as TextView
            val tvLikeCount = holder.getView(R.id.tvLikeCount) as TextView
            val ivLike = holder.getView(R.id.ivLike) as ImageView
            val ivBirthday = holder.getView(R.id.ivBirthday) as ImageView
            val uiRoundLinearLayout = holder.getView(R.id.innerContent) as QDUIRoundLinearLayout
            uiRoundLinearLayout.setChangeAlphaWhenPress(false)
            uiRoundLinearLayout.setChangeAlphaWhenDisable(false)
            if (roleTagItem == null) {
                return
            }
            FontHelper.applyFont(tvLikeCount)
            tvTagName.text = roleTagItem.tagName
            tvLikeCount.visibility = if (roleTagItem.likes > 0) VISIBLE else GONE
            tvLikeCount.text = NumberFormatter.formatChinese(roleTagItem.likes)
            // Birthday rows (tagType 1) get the theme colour a11. All other rows use dmBgColor
            // from the attributes.
            if (roleTagItem.tagType == 1) {
                ivLike.visibility = GONE
                ivBirthday.visibility = VISIBLE
                uiRoundLinearLayout.setBackgroundColor(getThemeColor(R.color.a11))
            } else {
                ivLike.visibility = VISIBLE
                ivBirthday.visibility = GONE
                uiRoundLinearLayout.setBackgroundColor(dmBgColor)
            }
            // This replaces the visibility set just above: whether the like icon shows depends
            // only on tagId being positive.
            ivLike.visibility = if (roleTagItem.tagId > 0) VISIBLE else GONE
            // A likeStatus of 1 means the current user has liked the tag. That row gets the filled
            // icon and highlighted count colour.
            if (roleTagItem.likeStatus == 1) {
                tvLikeCount.setTextColor(ContextCompat.getColor(this@RoleTagDanmakuView.context, R.color.zm))
                DrawableTintHelper.setTintedDrawable(
                    this@RoleTagDanmakuView.context,
                    ivLike,
                    R.drawable.vector_zanhou,
                    R.color.zm
                )
            } else {
                tvLikeCount.setTextColor(ContextCompat.getColor(this@RoleTagDanmakuView.context, R.color.a4e))
                DrawableTintHelper.setTintedDrawable(
                    this@RoleTagDanmakuView.context,
                    ivLike,
                    R.drawable.vector_zan,
                    R.color.a4c
                )
            }
            // Alpha follows each row's distance from the end of the list. With five items,
            // position 4 gets lastDMAlpha, position 3 gets 0.7 and positions 0 to 2 get 0.5. This
            // matches what addComment applies to rows that are already bound.
            val rowAlpha = if (position == values.size - 2) {
                0.7f
            } else if (position == values.size - 1) {
                lastDMAlpha
            } else {
                0.5f
            }
            uiRoundLinearLayout.alpha = rowAlpha
        }
    }

    /**
     * Sends the opposite of the tag's current like state. The context is cast to BaseActivity to
     * bind the request to its lifecycle, so this view must be hosted in one. The passed TextView
     * and ImageView are the clicked row's own views, updated in place.
     */
    @SuppressLint("CheckResult")
    private fun doLikeTag(tagItem: RoleTagItem, tvLikeCount: TextView, ivLike: ImageView) {
        val like = !(tagItem.likeStatus == 1)
        RetrofitManager.getRoleApi().setTagLikeStatus(
            mRoleId,
            tagItem.tagId,
            if (like) 1 else 0
        ).compose((context as BaseActivity).bindToLifecycle<JsonObject>()).netToMain()
            .subscribe(Consumer<JsonObject> { jsonObject ->
                if (optIntValue(jsonObject, "Result") == 0) {
                    // The item is the same object held in the adapter's list. Changing it here
                    // means a later rebind shows the new status and count.
                    tagItem.likeStatus = if (like) 1 else 0
                    if (like) {
                        val item: RoleTagItem = tagItem
                        item.likes = item.likes + 1
                    } else {
                        val item: RoleTagItem = tagItem
                        item.likes = item.likes - 1
                    }
                    tvLikeCount.text = NumberFormatter.formatChinese(tagItem.likes)
                    // The count is hidden when it drops to zero, matching the rule in convert.
                    tvLikeCount.visibility = if (tagItem.likes > 0) VISIBLE else GONE
                    tvLikeCount.setTextColor(if (tagItem.likeStatus == 1) SkinManager2.getColor(R.color.zm) else SkinManager2.getColor(
                        R.color.a28
                    ))
                    if (tagItem.likeStatus == 1) {
                        DrawableTintHelper.setTintedDrawable(
                            context,
                            ivLike,
                            R.drawable.vector_zanhou,
                            R.color.zm
                        )
                    } else {
                        DrawableTintHelper.setTintedDrawable(
                            context,
                            ivLike,
                            R.drawable.vector_zan,
                            R.color.a28
                        )
                    }
                } else {
                    QDToast.show(context, optStringValue(jsonObject, "Message"), 0)
                }
            }, Consumer<Throwable> { e -> QDToast.show(context, e.message, 0) })
    }

    /**
     * Handles every message by returning true without doing anything. Only posted runnables are
     * used on mHandler.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return true
    }

    interface ClickMoreListener {
        fun onClick()
    }

    /**
     * The layout is inflated without a parent and added as a child at the end of init. Every
     * property declared without an initializer is assigned here before any public method can run.
     */
    init {
        val inflate =
            TrackingLayoutInflater.from(
                getContext()
            ).inflate(R.layout.view_role_tag_danmaku, null)
        var attributes =
            context.obtainStyledAttributes(attributeSet, ViewStyleables.RoleTagDanmakuView)
        // Styled attribute index 0 is the background for normal rows, and index 1 is the newest
        // row's alpha. The defaults are the skin colour ba and fully opaque.
        val dmBgColorRes = attributes.getColor(0, SkinManager2.getColor(R.color.ba))
        val lastDMAlpha = attributes.getFloat(1, 1.0f)
        attributes.recycle()
        mRecyclerView = inflate.findViewById(R.id.recyclerView)
        otherLayout = inflate.findViewById(R.id.otherLayout)
        mAddTagLayout = inflate.findViewById(R.id.layoutAdd)
        mMoreLayout = inflate.findViewById(R.id.layoutMore)
        // Vertical scrolling is disabled so the user cannot drag the feed; only scrollToPosition
        // in the runnable moves it. stackFromEnd makes rows fill from the bottom, so new items
        // push older ones upward.
        val linearLayoutManager = object : LinearLayoutManager(context, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        linearLayoutManager.stackFromEnd = true
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.addItemDecoration(
            DividerDecoration(
                context,
                VERTICAL,
                context.resources.getDimensionPixelSize(R.dimen.n8),
                -1
            )
        )
        mRecyclerView.itemAnimator = ScaleItemAnimator()
        mAdapter = DanmakuAdapter(
            context,
            R.layout.item_role_tag_danmaku,
            ArrayList<RoleTagItem>()
        )
        mAdapter.dmBgColor = dmBgColorRes
        mAdapter.lastDMAlpha = lastDMAlpha
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, obj: Any?, position: Int) {
                // Birthday rows disable the tapped view so they cannot be liked. Any other row is
                // re-enabled before handling the tap.
                val familyRoleTagItem: RoleTagItem = obj as RoleTagItem
                if (familyRoleTagItem.tagType == 1) {
                    view.isEnabled = false
                } else {
                    view.isEnabled = true
                    val tvTagName: TextView = view.findViewById(R.id.tvTagName)
                    val tvLikeCount: TextView = view.findViewById(R.id.tvLikeCount)
                    val ivLike: ImageView = view.findViewById(R.id.ivLike)
                    val context: Context = context
                    // A guest in a BaseActivity is sent to login, and the tap ends there: no
                    // request is sent and no click is tracked.
                    if (context is BaseActivity && !context.isLogin()) {
                        context.login()
                        return
                    }
                    doLikeTag(
                        familyRoleTagItem,
                        tvLikeCount,
                        ivLike
                    )
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("QDRoleDetailActivity")
                            .setPdt("18")
                            .setPdid(mRoleId.toString())
                            .setBtn("rootView")
                            .setDt("15")
                            .setDid(if (familyRoleTagItem.likeStatus == 1) "2" else "1")
                            .buildClick()
                    )
                }
            }
        })
        mRecyclerView.adapter = mAdapter
        // Adding a tag works only when the host is QDRoleDetailActivity. The click is tracked
        // whatever the host is.
        mAddTagLayout.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val context: Context = context
                if (context is QDRoleDetailActivity) {
                    context.addRoleTag()
                }
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDRoleDetailActivity")
                        .setPdt("18")
                        .setPdid(mRoleId.toString())
                        .setBtn("btnAddTag")
                        .buildClick()
                )
                AppClickTracker.trackView(v)
            }
        })
        mMoreLayout.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The "more" tap is forwarded only if a listener was set through
                // setMoreLayoutListener. It is tracked either way.
                if (mClickMoreListener != null) {
                    mClickMoreListener!!.onClick()
                }
                AppClickTracker.trackView(v)
            }
        })
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the inflated content.
        addView(inflate, LayoutParams(-1, -2))
    }
}
