/*
 * Shows a tipping panel for a book: a horizontal strip of selectable role names above a
 * four-column grid, filled from the book interaction API. Construction inflates the layout into
 * this view and configures both lists. setBookData starts the request, and its success handler
 * stores the DaShangEntry in mMainData and rewrites the entry's gift and role-tag lists from the
 * carousel records. bindView and the two danmaku getters read that stored entry, so they yield
 * nothing until a request has succeeded.
 */
package com.jaltelio.QDReader.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseRecyclerViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.TrackerLayoutInflater
import com.jaltelio.QDReader.component.retrofit.InteractionService
import com.jaltelio.QDReader.component.retrofit.RetrofitTransformers
import com.jaltelio.QDReader.component.rx.applySchedulers
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.DaShangEntry
import com.jaltelio.QDReader.repository.entity.DaShangItem
import com.jaltelio.QDReader.repository.entity.GiftGear
import com.jaltelio.QDReader.repository.entity.GiftItem
import com.jaltelio.QDReader.repository.entity.Role
import com.jaltelio.QDReader.repository.entity.TicketItem
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem
import com.jaltelio.QDReader.ui.contract.ActionCallback
import com.jaltelio.QDReader.ui.contract.InteractionPage
import io.reactivex.functions.Consumer
import com.jaltelio.QDReader.live.R as LiveR

class InteractionToolDaShangView(
    context: Context,
    isPublish: Boolean,
    bookId: Long
) : InteractionToolBaseVIew(context), InteractionPage {

    private val mContext: Context = context

    // 角色标签
    private val roleView: RecyclerView
    private var mRoleAdapter: BaseRecyclerAdapter<Role>? = null

    // 打赏数据
    private val mRecyclerView: QDUIColumnView
    private var mGearAdapter: BaseRecyclerAdapter<GiftGear>? = null

    private val layoutToast: View

    private val tvToast: TextView
    private val bottomLayout: RelativeLayout

    /**
     * Last successful response, null until the first one arrives; each later success replaces it
     * whole.
     */
    private var mMainData: DaShangEntry? = null

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the lookups below find them.
        val mContentView = TrackerLayoutInflater.from(mContext)
            .inflate(R.layout.view_interaction_tool_dashang, this, true)
        roleView = mContentView.findViewById(R.id.roleView)
        mRecyclerView = mContentView.findViewById(R.id.recyclerView)
        layoutToast = mContentView.findViewById(R.id.layoutToast)
        tvToast = mContentView.findViewById(R.id.tvToast)
        bottomLayout = mContentView.findViewById(R.id.bottomLayout)
        // Must run after the lookups above, since it configures roleView and mRecyclerView.
        setUpWidget()
    }

    /**
     * Silences the lint check on the Disposable returned by subscribe, which is not kept.
     */
    @SuppressLint("CheckResult")
    private fun loadData(bookId: Long, sourceType: Int) {
        // After unwrapResponse the chain emits a DaShangEntry; a failure is only logged, so
        // mMainData keeps its previous value.
        applySchedulers(InteractionService.getBookApi().getDaShangInfo(bookId, sourceType))
            .compose(RetrofitTransformers.unwrapResponse())
            .subscribe(Consumer {
                // Stored first because mergeDanmakuList writes its results through the field, not
                // through its argument.
                mMainData = it
                mergeDanmakuList(mMainData)
            }, Consumer {
                Logger.d(it.toString())
            })
    }

    /**
     * The parameter shadows the field: carousels are read from the argument, results are written
     * via this.mMainData.
     */
    private fun mergeDanmakuList(mMainData: DaShangEntry?) {
        val largeDanmakuList = mutableListOf<GiftItem>()
        val normalDanmakuList = mutableListOf<RoleTagItem>()

        // With a null entry both lists stay empty and the safe-call writes below do nothing.
        mMainData?.run {
            largeDanmakuList.apply {
                // One GiftItem per large record, so three records give three items; GiftId is the
                // constant 1 for every item rather than a value from the record.
                largeRecordCarousels?.forEach {
                    add(GiftItem().apply {
                        GiftId = 1
                        UserId = it.userId
                        UserIcon = it.userImg
                        NickName = it.userName
                        GiftName = it.text
                        ImageShown = it.giftUrl
                    })
                }
            }

            // Normal records keep only their text, used as the tag name.
            normalRecordCarousels?.forEach {
                normalDanmakuList.add(RoleTagItem().apply {
                    tagName = it.text
                })
            }
        }
        // Assigned even when a carousel list was null, so the entry's existing list is replaced by
        // the converted, possibly empty, one.
        this.mMainData?.giftList = largeDanmakuList
        this.mMainData?.roleTagList = normalDanmakuList
    }

    private fun setUpWidget() {
        roleView.layoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Starts with null data; rows appear only once bindView calls setValues.
        mRoleAdapter = object : BaseRecyclerAdapter<Role>(
            mContext, R.layout.item_dashang_role_layout, null
        ) {
            override fun convert(holder: BaseRecyclerViewHolder, position: Int, item: Role?) {
                val roleLayout =
                    holder.getView(R.id.roleLayout) as QDUIRoundConstraintLayout
                val tvRole = holder.getView(R.id.tvRole) as TextView
                item?.let {
                    // Both branches set both colors, so a recycled holder never keeps the previous
                    // row's selection look.
                    if(it.isSelected){
                        roleLayout.setBackgroundColor(ColorUtil.getColor(LiveR.color.primary_red_50))
                        tvRole.setTextColor(ColorUtil.getColor(LiveR.color.primary_red_500))
                    }else{
                        roleLayout.setBackgroundColor(ColorUtil.getColor(LiveR.color.surface_bw_white))
                        tvRole.setTextColor(ColorUtil.getColor(LiveR.color.surface_gray_500))
                    }

                    tvRole.text = it.roleName
                }
            }
        }
        roleView.adapter = mRoleAdapter
        mRoleAdapter?.setOnItemClickListener(RoleClickListener.instance)

        // Style 1, four columns, and an 8 dp gap converted to pixels for the current display.
        mRecyclerView.apply {
            setStyle(1)
            setColumnCount(4)
            setGapLength(DisplayUtil.dp2px(8))
            setAdapter(mGearAdapter)
        }
    }

    /**
     * loadData never calls this, so it must be called after a request has succeeded or the role
     * strip stays empty.
     */
    fun bindView() {
        mMainData?.run {
            mRoleAdapter?.setValues(roles)
        }
    }

    override fun getChildViewIds(): IntArray {
        return intArrayOf(R.id.interaction_grid_view, R.id.sendHongbaoTv, R.id.hongbaoSquareTv)
    }

    override fun getRootViewId(): Int {
        // The view's own id, so the root reported is this panel itself.
        return id
    }

    /**
     * Null before a response; afterwards the GiftItem list built by mergeDanmakuList.
     */
    fun getLargeDanmakuList(): MutableList<GiftItem>? {
        return mMainData?.giftList
    }

    /**
     * Same timing as getLargeDanmakuList, holding the tag-only items from the normal records.
     */
    fun getNormalDanmakuList(): MutableList<RoleTagItem>? {
        return mMainData?.roleTagList
    }

    override fun getPageState(): Int {
        return 0
    }

    override fun setPageState(state: Int) {

    }

    override fun getType(): Int {
        return 1
    }

    override fun setType(type: Int) {

    }

    override fun setCallBack(callback: ActionCallback?) {

    }

    override fun setBookData(qdBookId: Long, bookName: String?) {
        // Source type is fixed at 0; each call sends a new request, and the later success
        // overwrites mMainData.
        loadData(qdBookId, 0)
    }

    override fun setBalanceInfo(allTickethas: Int, index: Int, ticketItem: TicketItem?) {

    }

    override fun setDSData(dsItem: DaShangItem?) {

    }

    override fun setErrorActionMessage(msg: String?) {

    }

    private class RoleClickListener : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, item: Any?, pos: Int) {
            item as Role
        }

        companion object {
            /**
             * Holds no state, so one instance can serve every role list.
             */
            val instance = RoleClickListener()
        }
    }
}
