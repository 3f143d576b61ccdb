/*
 * Shows a role's story section, made of a title row, an empty state and a one-column list in which
 * each row holds up to three ranked stories. The host calls bindView with the book, the role and a
 * RoleStoryInfo. bindView numbers the stories from 1, groups them in threes into
 * RoleStoryModuleItem rows and hands the rows to the adapter, whose convert fills the three slots
 * of each row. Like taps go through doLike, which toggles the like on the server and, on success,
 * flips the item's flag and count in place and redraws the list. Clicks on the title row, the
 * empty button and the create button are dispatched by view id in onClick, and every click path
 * reads mBookId and mRoleId, which stay 0 until bindView runs.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.api.CommentConfigApi
import com.jaltelio.QDReader.component.api.CommonApi
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.framework.network.qd.ResultCallback
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.RoleStoryItem
import com.jaltelio.QDReader.repository.entity.role.RoleStoryInfo
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity
import com.jaltelio.QDReader.ui.activity.QDRoleStoryContributeActivity
import com.jaltelio.QDReader.ui.activity.QDRoleStoryDetailActivity
import com.jaltelio.QDReader.util.QDSafeBindUtils
import app.skin.SkinManager2
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

/**
 * Acts as its own View.OnClickListener, so the title row, the empty button and the create button
 * share one onClick that switches on the view id.
 */
class BookRoleStoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {
    /**
     * Set by bindView and read at click time by navigation and tracking, so a tap before any bind
     * uses 0.
     */
    var mBookId: Long = 0
    var mRoleId: Long = 0
    /**
     * Last bound info. bindView stores it even when it is null, and later reads storyCount from it
     * only on the non-empty path.
     */
    private var mRoleStoryInfo: RoleStoryInfo? = null

    var mActivity: BaseActivity? = null

    private var mTitleLayout: RelativeLayout
    private var mIvArrow: ImageView
    private var mColumnView: QDUIColumnView
    private var mEmptyLayout: RelativeLayout
    private var mCreateStoryLayout: QDUIButton
    private var mTvMore: TextView
    private var mTvTitle: TextView
    private var mTvEmpty: QDUIButton
    private var mAdapter: BaseRecyclerAdapter<RoleStoryModuleItem>? = null
    /**
     * Kept so that the next bindView can detach this listener before it attaches a new one.
     */
    private var mScrollListener: RecyclerScrollListener? = null

    init {
        AppMethodBeat.i(29058)
        // mActivity stays null unless the view is inflated in a BaseActivity. Navigation and login
        // below depend on it.
        if (context is BaseActivity) {
            mActivity = context
        }
        LayoutInflater.from(context)
            .inflate(R.layout.view_book_history_tag, this, true)
        mTitleLayout = findViewById(R.id.rl_title)
        mIvArrow = findViewById(R.id.ivArrow)
        mColumnView = findViewById(R.id.columnView)
        mEmptyLayout = findViewById(R.id.empty_layout)
        mCreateStoryLayout = findViewById(R.id.create_story_layout)
        mTvMore = findViewById(R.id.tv_more)
        mTvTitle = findViewById(R.id.tv_title)
        mTvEmpty = findViewById(R.id.tvEmpty)

        // One column, with an 8 dp gap between rows; each row lays out its own three slots.
        mColumnView.setColumnCount(1)
        mColumnView.setStyle(2)
        mColumnView.setGapLength(DensityUtil.dpToPx(8f))

        // Starts with no data. Rows arrive only through setValues in bindView.
        mAdapter = object : BaseRecyclerAdapter<RoleStoryModuleItem>(
            getContext(),
            R.layout.item_role_detail_story_module,
            null
        ) {
            override fun convert(
                holder: BaseViewHolder,
                position: Int,
                storyModuleItem: RoleStoryModuleItem?
            ) {
                AppMethodBeat.i(29573)
                val layout1 = holder.getView<FrameLayout>(R.id.storyLayout1)
                val name1 = holder.getView<TextView>(R.id.tvStoryName1)
                val content1 = holder.getView<TextView>(R.id.tvStoryContent1)
                val position1 = holder.getView<TextView>(R.id.tvStoryPosition1)
                val like1 = holder.getView<TextView>(R.id.tvLike1)
                val icon1 = holder.getView<ImageView>(R.id.ivLike1)
                val layout2 = holder.getView<FrameLayout>(R.id.storyLayout2)
                val name2 = holder.getView<TextView>(R.id.tvStoryName2)
                val content2 = holder.getView<TextView>(R.id.tvStoryContent2)
                val position2 = holder.getView<TextView>(R.id.tvStoryPosition2)
                val like2 = holder.getView<TextView>(R.id.tvLike2)
                val icon2 = holder.getView<ImageView>(R.id.ivLike2)
                val layout3 = holder.getView<FrameLayout>(R.id.storyLayout3)
                val name3 = holder.getView<TextView>(R.id.tvStoryName3)
                val content3 = holder.getView<TextView>(R.id.tvStoryContent3)
                val position3 = holder.getView<TextView>(R.id.tvStoryPosition3)
                val like3 = holder.getView<TextView>(R.id.tvLike3)
                val icon3 = holder.getView<ImageView>(R.id.ivLike3)
                // All three slots are hidden first, and only the slots with a story are shown
                // again. Indexes above 2 never occur, because rows hold at most three stories.
                layout1.visibility = GONE
                layout2.visibility = GONE
                layout3.visibility = GONE
                // A null row or a row with no stories leaves all three slots hidden.
                if (storyModuleItem != null && storyModuleItem.storyItems.isNotEmpty()) {
                    storyModuleItem.storyItems.forEachIndexed { index, item ->
                        when (index) {
                            // Each slot passes its own three trace ids, used around its like-text,
                            // like-icon and content click handlers.
                            0 -> bindStory(item, layout1, name1, content1, position1, like1, icon1, 28284, 28901, 28304)
                            1 -> bindStory(item, layout2, name2, content2, position2, like2, icon2, 27960, 29081, 27948)
                            2 -> bindStory(item, layout3, name3, content3, position3, like3, icon3, 28987, 29119, 28481)
                        }
                    }
                }
                AppMethodBeat.o(29573)
            }

            // Fills one slot from a story and installs click handlers that capture this item. A
            // recycled row gets new listeners on each bind, so a tap always acts on the story now
            // shown.
            private fun bindStory(
                item: RoleStoryItem,
                layout: FrameLayout,
                titleView: TextView,
                contentView: TextView,
                positionView: TextView,
                likeView: TextView,
                likeIcon: ImageView,
                likeTraceId: Int,
                iconTraceId: Int,
                contentTraceId: Int
            ) {
                FontHelper.applyNumberFont(positionView)
                FontHelper.applyNumberFont(likeView)

                // Slots are made visible here; convert hides them before binding.
                layout.visibility = VISIBLE
                titleView.text = item.title
                contentView.text = item.content
                // topNum is set by bindView across the whole list and counts from 1, so the first
                // slot of the second row shows 4.
                positionView.text = item.topNum.toString()
                likeView.text = NumberFormatter.formatCount(item.likeCount)
                // Only isLike == 1 counts as liked; any other value is drawn in the not-liked
                // colour and icon.
                if (item.isLike == 1) {
                    likeView.setTextColor(SkinManager2.getColor(R.color.zm))
                    DrawableTintHelper.setTintedDrawable(context, likeIcon, R.drawable.vector_zanhou, R.color.zm)
                } else {
                    likeView.setTextColor(SkinManager2.getColor(R.color.a28))
                    DrawableTintHelper.setTintedDrawable(context, likeIcon, R.drawable.vector_zan, R.color.a28)
                }
                // The count text and the icon both call doLike on the same item, so either one
                // toggles the like.
                likeView.setOnClickListener { v ->
                    AppMethodBeat.i(likeTraceId)
                    doLike(item)
                    AppClickTracker.trackClick(v)
                    AppMethodBeat.o(likeTraceId)
                }
                likeIcon.setOnClickListener { v ->
                    AppMethodBeat.i(iconTraceId)
                    doLike(item)
                    AppClickTracker.trackClick(v)
                    AppMethodBeat.o(iconTraceId)
                }
                contentView.setOnClickListener { v ->
                    AppMethodBeat.i(contentTraceId)
                    // Opens the story detail for the whole role rather than for this single story,
                    // using the ids as they are at click time.
                    QDRoleStoryDetailActivity.start(mActivity, mBookId, mRoleId)
                    AutoTracker.report(
                        AutoTrackerItem.Builder()
                            .setPn("RoleRecordPageFragment")
                            .setPdt("18")
                            .setPdid(mRoleId.toString())
                            .setCol("role_story_item")
                            .setBtn("tvStoryContent")
                            .setDid("dsj")
                            .setDt("15")
                            .buildClick()
                    )
                    AppClickTracker.trackClick(v)
                    AppMethodBeat.o(contentTraceId)
                }
            }
        }

        mColumnView.adapter = mAdapter

        mTvEmpty.setOnClickListener(this)
        mTitleLayout.setOnClickListener(this)
        mCreateStoryLayout.setOnClickListener(this)
        AppMethodBeat.o(29058)
    }

    /**
     * Rebuilds the section from storyInfo and stores the ids that the click handlers use. It also
     * re-registers impression tracking and layout tracking on each call.
     */
    fun bindView(
        bookId: Long,
        roleId: Long,
        storyInfo: RoleStoryInfo?
    ) {
        AppMethodBeat.i(28991)
        mRoleStoryInfo = storyInfo
        mBookId = bookId
        mRoleId = roleId
        // For null info the ids are still stored, but the views keep their earlier state and the
        // scroll listener is not replaced.
        if (storyInfo == null) {
            AppMethodBeat.o(28991)
            return
        }

        mTvTitle.text = if (!StringUtils2.isEmpty(storyInfo.title)) storyInfo.title else ""
        val storyItems = storyInfo.storyItems
        // Empty branch: disabling the title row stops it from reaching onClick, and the create
        // button is hidden, so only the empty button stays clickable.
        if (storyItems == null || storyItems.size <= 0) {
            mIvArrow.visibility = INVISIBLE
            mTvMore.visibility = INVISIBLE
            mTitleLayout.isEnabled = false
            mEmptyLayout.visibility = VISIBLE
            mColumnView.visibility = GONE
            mCreateStoryLayout.visibility = GONE
        } else {
            mEmptyLayout.visibility = GONE
            mColumnView.visibility = VISIBLE
            // Shows the total story count from the info followed by a string resource, for example
            // 12 and then that suffix.
            mTvMore.text = "${mRoleStoryInfo!!.storyCount}${mActivity?.getString(R.string.csr)}"

            val moduleItems = mutableListOf<RoleStoryModuleItem>()
            val storyList = ArrayList<RoleStoryItem>(storyItems.size)
            // topNum is written into the caller's own items, so the same objects carry their rank
            // into the adapter and onto any later use.
            storyItems.forEachIndexed { index, item ->
                item.topNum = index + 1
                storyList.add(item)
            }
            // Each module row shows up to three stories
            val chunkedStories = storyList.withIndex().groupBy { it.index / 3 }
                .mapValues { entry -> entry.value.map { it.value } }

            if (chunkedStories.isNotEmpty()) {
                for (entry in chunkedStories) {
                    // Each group is copied into a new list before it is wrapped in a row item.
                    val stories = mutableListOf<RoleStoryItem>()
                    stories.addAll(entry.value)
                    moduleItems.add(RoleStoryModuleItem(stories))
                }
            }
            // Replaces all rows at once. Stories from an earlier bind are not kept.
            mAdapter?.setValues(moduleItems)
            mTitleLayout.isEnabled = true
            mCreateStoryLayout.visibility = VISIBLE
            mTvMore.visibility = VISIBLE
            mIvArrow.visibility = VISIBLE
        }

        // A rebind replaces the earlier listener, so each scroll reports once.
        mScrollListener?.let { mColumnView.removeOnScrollListener(it) }
        val scrollListener = RecyclerScrollListener(
            object : ImpressionListener {
                // Forwards the impressed items to the host activity under a key built from the
                // activity tag plus the suffix _RoleStory.
                override fun onImpression(list: ArrayList<Any>?) {
                    AppMethodBeat.i(29125)
                    mActivity?.configColumnData("${mActivity?.tag}_RoleStory", list!!)
                    AppMethodBeat.o(29125)
                }
            }
        )
        mColumnView.addOnScrollListener(scrollListener)
        mScrollListener = scrollListener
        // Ties the title row and the create button to a tracker item keyed by the role id.
        val item = SingleTrackerItem(mRoleId.toString())
        item.setCol("JSJCDSJ")
        mActivity?.configLayoutData(
            intArrayOf(
                R.id.rl_title,
                R.id.create_story_layout
            ), item
        )
        AppMethodBeat.o(28991)
    }

    /**
     * Toggles the like on one story. A null story is ignored, and the local state changes only
     * after the server reports success.
     */
    fun doLike(b: RoleStoryItem?) {
        AppMethodBeat.i(29023)
        if (b == null) {
            AppMethodBeat.o(29023)
            return
        }
        // The host must be a BaseActivity, since mActivity is only set in that case and is
        // dereferenced here. A logged-out user is sent to login, and the like is not sent, so they
        // must tap again afterwards.
        if (!mActivity!!.isLogin()) {
            mActivity!!.login()
            AppMethodBeat.o(29023)
            return
        }
        // Sends the opposite of the current state: a liked story (isLike 1) sends 0, and any other
        // state sends 1.
        CommonApi.toggleLike(
            mActivity, 104, mRoleId, b.storyId,
            if (b.isLike == 1) 0 else 1,
            object : ResultCallback() {
                override fun onError(qdHttpResp: QDHttpResp) {
                    AppMethodBeat.i(28917)
                    // A failed request only shows the error message; the item and the list stay
                    // unchanged.
                    QDToast.show(mActivity, qdHttpResp.errorMessage, Toast.LENGTH_SHORT)
                    AppMethodBeat.o(28917)
                }

                override fun onSuccess(qdHttpResp: QDHttpResp) {
                    AppMethodBeat.i(28911)
                    val jsonObject = qdHttpResp.toJsonObject()
                    // A response with no JSON body changes nothing and shows nothing.
                    if (jsonObject != null) {
                        // Result 0 means the toggle was accepted. For example, likeCount 10 with
                        // isLike 1 becomes 9 with isLike 0, and 10 with isLike 0 becomes 11 with
                        // isLike 1.
                        if (jsonObject.optInt("Result") == 0) {
                            b.likeCount =
                                if (b.isLike == 1) b.likeCount - 1 else b.likeCount + 1
                            b.isLike = if (b.isLike == 1) 0 else 1
                            // Rebinds every row, so the slot redraws its colour, icon and count
                            // from the changed item.
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            // A nonzero Result shows the server's Message and leaves the like
                            // state as it was.
                            QDToast.show(
                                mActivity,
                                jsonObject.optString("Message"),
                                Toast.LENGTH_SHORT
                            )
                        }
                        AppMethodBeat.o(28911)
                    } else {
                        AppMethodBeat.o(28911)
                    }
                }
            })
        AppMethodBeat.o(29023)
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(29009)
        when (v.id) {
            R.id.create_story_layout -> {
                // The contribute screen opens only when the verification listener reports success.
                // The tracking report below is sent right away, whatever the outcome of the check.
                QDSafeBindUtils.checkSafeVerifyByItem(mActivity, 25, mBookId,
                    object : CommentConfigApi.CommentResultListener {
                        override fun onCommentResult(
                            success: Boolean,
                            commentServerResultInfo: JSONObject?
                        ) {
                            AppMethodBeat.i(27964)
                            if (success) {
                                QDRoleStoryContributeActivity.start(
                                    mActivity,
                                    2005,
                                    mBookId,
                                    mRoleId,
                                    0
                                )
                            }
                            AppMethodBeat.o(27964)
                        }
                    })
                AutoTracker.report(
                    AutoTrackerItem.Builder()
                        .setPn("RoleRecordPageFragment")
                        .setPdt("18")
                        .setPdid(mRoleId.toString())
                        .setCol("role_story_add")
                        .setBtn("create_story_layout")
                        .buildClick()
                )
            }
            R.id.tvEmpty -> {
                // Has an effect only when the host is QDRoleDetailActivity; in any other host the
                // tap does nothing beyond being tracked.
                if (mActivity is QDRoleDetailActivity) {
                    (mActivity as QDRoleDetailActivity).addStoryContribute()
                }
            }
            R.id.rl_title -> {
                // Opens the same role-level detail screen as a tap on story content, and reports
                // it under a different column.
                QDRoleStoryDetailActivity.start(
                    mActivity,
                    mBookId,
                    mRoleId
                )
                AutoTracker.report(
                    AutoTrackerItem.Builder()
                        .setPn("RoleRecordPageFragment")
                        .setPdt("18")
                        .setPdid(mRoleId.toString())
                        .setCol("role_story_more")
                        .setBtn("rl_title")
                        .setDid("dsj")
                        .setDt("15")
                        .buildClick()
                )
            }
            else -> {
            }
        }
        // Runs for every click that reaches onClick, including ids that match no case.
        AppClickTracker.trackClick(v)
        AppMethodBeat.o(29009)
    }

    /**
     * One list row. bindView always fills it with one to three stories, and convert shows them in
     * slots 1 to 3 in list order.
     */
    data class RoleStoryModuleItem(val storyItems: List<RoleStoryItem>)
}
