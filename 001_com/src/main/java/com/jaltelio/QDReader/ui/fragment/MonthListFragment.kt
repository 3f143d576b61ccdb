/*
 * Shows a book's fans ranking as a RecyclerView with up to three rows: a summary of the total fan
 * count and the league master tier, a grid of top fans, and a paged ranking list, plus a bottom
 * view for the current user's own value. The pager_type argument picks where the data comes from.
 * With 1, the fragment zips three requests itself and pages the ranking with its own counter. With
 * any other value, the parent TotalListFragment fetches the data and pushes it in through
 * setMonthItems, setUserInfo, setMoreData and loadMoreComplete. Later pages are appended to the
 * list held by the row at index 2 of mItems, which getBookFansDetail fills as the ranking row.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.layout.smartrefresh.constant.SpinnerStyle
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.span.QDUISpanTouchTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.BookFansItem
import com.jaltelio.QDReader.repository.entity.BookFansMonthItem
import com.jaltelio.QDReader.repository.entity.BookFansViewType
import com.jaltelio.QDReader.repository.entity.BookTopFans
import com.jaltelio.QDReader.repository.entity.QDFansUserValue
import com.jaltelio.QDReader.ui.activity.NewFansListActivity
import com.jaltelio.QDReader.ui.adapter.FansRankingAdapter
import com.jaltelio.QDReader.ui.view.BookFansBottomView
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Keeps its rows in mItems and hands a copy of that list to mAdapter. The row objects are shared
 * between the two lists, so changes made to a row through the fragment are seen by the adapter.
 */
class MonthListFragment :BaseFansListFragment() {

    private val mUserId: Long by lazy {
        QDUserManager.getInstance().userId
    }

    /**
     * Assigned only when a ranking row is bound with a non-empty list. loadMoreMonthFansList and
     * setMoreData notify it, so they depend on that bind having happened first.
     */
    private lateinit var mFansRankingAdapter: FansRankingAdapter

    /**
     * Created on first access, with the activity as its context. The first access is in
     * setUpWidget, after the view exists.
     */
    private val mAdapter: FansListAdapter by lazy {
        FansListAdapter(activity)
    }
    /**
     * The cast runs on first access. Only the load-more and refresh paths for a pager type other
     * than 1 reach it. If the parent is of any other type, the cast throws a ClassCastException.
     */
    private val mParentFragment: TotalListFragment by lazy {
        parentFragment as TotalListFragment
    }

    /**
     * Used only by the scroll listener, which forwards each vertical scroll delta to the activity.
     */
    private val mRootActivity :NewFansListActivity by lazy {
        activity as NewFansListActivity
    }

    /**
     * The next ranking page to request. It starts at 1, goes back to 1 on refresh in the
     * self-loading mode, and goes up by one after each successful load.
     */
    private var page = 1

    /**
     * Holds the rows in display order. getBookFansDetail appends FANS_TOP, ON_LIST and RANK_LIST,
     * in that order, so the ranking row sits at index 2.
     */
    private var mItems: MutableList<BookFansMonthItem> = mutableListOf()

    /**
     * 1 means the fragment loads its data itself; any other value means the parent
     * TotalListFragment supplies it.
     */
    private var mPagerType = 0
    /**
     * Null until the user value arrives through the zip or through setUserInfo, and reset to null
     * on refresh. It is read when binding the bottom view and the league button in the summary
     * row.
     */
    private var mUserInfo : QDFansUserValue?= null

    override fun getLayoutId(): Int = R.layout.fragment_month_list


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are missing, the book id falls back to 0 and the pager type to 0. A pager
        // type of 0 selects the parent-driven path.
        mBookId = arguments?.getLong("BOOK_ID", 0L) ?: 0L
        mBookName = arguments?.getString("BOOK_NAME", "").toString()
        mPagerType = arguments?.getInt("pager_type",0) ?: 0
    }

    override fun onViewInject(paramView: View?) {
        setUpWidget()
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Only a change to visible reports the pager type, stored as a string under the key
            // mPagerType. The super call runs in both cases.
            val map = HashMap<String, Any>()
            map["mPagerType"] = mPagerType.toString()
            configActivityData(this, map)
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * 初始化view
     */
    private fun setUpWidget() {
        val recyclerRefreshLayout: QDSuperRefreshLayout = requireView().findViewById(ViewIds.refreshLayout)
        // The loading layout is turned on here, before any request is made. The paths below later
        // call setRefreshing(false).
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).showLoadingLayout(true)
        recyclerRefreshLayout.setIsEmpty(false)
        recyclerRefreshLayout.setAdapter(mAdapter)
        //配置刷新相关类
        val header = QDRefreshHeader(activity, 2)
        header.setSpinnerStyle(SpinnerStyle.Translate)
        //最后加上智能刷新的控件
        val smartRefreshLayout = recyclerRefreshLayout.smartRefreshLayout
        // The header, the bottom padding and the refresh listener are configured only when the
        // smart refresh layout is present.
        if (smartRefreshLayout != null) {
            //配置下拉刷新的一些东西
            val recyclerView: RecyclerView = recyclerRefreshLayout.qdRecycleView
            // With clipToPadding set to false, rows are still drawn inside the 106 bottom padding
            // while scrolling, and the last row can scroll up clear of it.
            recyclerView.clipToPadding = false
            recyclerRefreshLayout.qdRecycleView.setPadding(0,0,0, 106.intToPixels())
            smartRefreshLayout.setHeaderHeight(100f)
            smartRefreshLayout.setRefreshHeader(header)
            smartRefreshLayout.setEnableHeaderTranslationContent(false)
            //下拉刷新监听
            smartRefreshLayout.setOnMultiPurposeListener(MonthListRefreshListener(recyclerRefreshLayout,header,this))
        }
        recyclerRefreshLayout.setOnQDScrollListener(object : QDSuperRefreshLayout.OnQDScrollListener{

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // Passes each vertical scroll delta dy on to the activity.
                mRootActivity?.onScrollOffset(dy)
            }

        })
        recyclerRefreshLayout!!.setOnLoadMoreListener(object :
            QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                // Load more is routed by pager type: the fragment pages the list itself, or asks
                // the parent for its next batch.
                if(mPagerType == 1) {
                    loadMoreMonthFansList()
                } else {
                    mParentFragment.getMoreTrankFansData()
                }
            }
        })
        recyclerRefreshLayout.setOnRefreshListener {
                // The rows and the user value are cleared first because getBookFansDetail appends
                // to mItems and does not replace it. Without the clear, a refresh would add a
                // second set of the three rows.
                mItems.clear()
                mUserInfo = null
            if(mPagerType == 1) {
                // Going back to page 1 makes the zipped ranking request fetch the first page
                // again.
                page = 1
                getBookFansDetail()
            } else {
                mParentFragment.fetchData()
            }
        }
        // On first setup, the self-loading mode starts its requests. The parent-driven mode shows
        // whatever setMonthItems and setUserInfo have already stored, tags those rows with type 2,
        // and stops the refreshing state.
        if(mPagerType == 1) {
            getBookFansDetail()
        } else {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setRefreshing(false)
            mUserInfo?.let {
                requireView().findViewById<BookFansBottomView>(ViewIds.bottomView).setData(it,
                    mBookId, mBookName
                )
            }
            mAdapter.setData(mItems, 2)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 获取月榜列表的数据
     */
    @SuppressLint("CheckResult")
    fun getBookFansDetail() {
        // The order of this list fixes the row order that the zipper builds: the two header rows
        // from the frame, then the ranking row, then the user value.
        val list = mutableListOf<Observable<out Any>>()
        list.add(getBookFansFrame())
        // getRankFansValue reads page when it is called here, so after a refresh this requests
        // page 1.
        list.add(getRankFansValue())
        // getUserInfo falls back to an empty value on error, so a failed user lookup does not fail
        // the whole zip.
        list.add(getUserInfo())
        // Zip emits once, after every source has emitted, and passes the results in the order of
        // list. The zipper appends rows to mItems as a side effect, and the emitted value is
        // ignored. If any source errors, the whole zip fails and the refreshing state is cleared.
        val observable = Observable.zip(list) { t: Array<Any> ->
            for(obj in t) {
                 // A single BookTopFans result becomes two rows: the summary counts and the top
                 // fans grid.
                 if(obj is BookTopFans) {
                     //逻辑包rank 和 上榜大神
                     val fansItem = BookFansMonthItem().apply {
                         viewType = BookFansViewType.VIEW_TYPE_FANS_TOP
                         leagueMasterCount = obj.totalLeagueCount
                         totalCount = obj.totalCount
                     }
                     mItems.add(fansItem)
                     val topFansItem = BookFansMonthItem().apply {
                         // Takes at most the first two entries of topFansList, as TotalListFragment
                         // does with the same response.
                         topFansList = obj.topFansList.subList(0, minOf(2, obj.topFansList.size))
                         viewType = BookFansViewType.VIEW_TYPE_ON_LIST
                     }
                     mItems.add(topFansItem)
                 }else if(obj is List<*>){
                     val bookItem = BookFansMonthItem().apply {
                         // Unchecked cast: it assumes that the only List among the zipped results
                         // is the ranking page.
                         bookFansInfoList = obj as MutableList<BookFansItem>
                         viewType = BookFansViewType.VIEW_TYPE_RANK_LIST
                     }
                     mItems.add(bookItem)
                 } else if(obj is QDFansUserValue){
                     // The user value is kept for the bottom view and the league button, not added
                     // as a row.
                     mUserInfo = obj
                 }
            }

        }
        // Bound until DESTROY_VIEW, so that results which arrive after the view is destroyed do
        // not reach the callbacks that call requireView().
        netToMain(observable)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(Consumer {
                //配置下拉刷新的相关gonneng
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadMoreComplete(false)
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setRefreshing(false)
                // Once page 1 has loaded, page becomes 2, so the next load more requests the
                // second page.
                page++
                mAdapter.setData(mItems, 1)
                mAdapter.notifyDataSetChanged()
                // Because getUserInfo recovers from errors, mUserInfo is normally set here, even
                // if only to an empty value.
                mUserInfo?.let {
                    requireView().findViewById<BookFansBottomView>(ViewIds.bottomView).setData(it,
                        mBookId, mBookName
                    )
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                // If the zip fails, the zipper never runs. mItems stays as the refresh left it,
                // and page is not advanced.
                view?.findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setRefreshing(false)
            })
    }

    @SuppressLint("CheckResult")
    fun getBookFansFrame() : Observable<BookTopFans> {
        // Emits the book's BookTopFans data once the server envelope is unwrapped.
        // getBookFansDetail turns it into the two header rows.
        return  RetrofitManager.getServiceF()
            .getBookTopFans( bookId = mBookId)
            .compose(RxTransformers.extractServerData())
            .flatMap { Observable.just(it) }
    }

    /**
     * 获取排名信息
     */
    fun getRankFansValue(): Observable<List<BookFansItem>>{
        // Requests 20 entries per page, using the value of page at the moment this method is
        // called.
        return  RetrofitManager.getServiceF()
            .getMonthFansValue( bookId = mBookId , pg = page, pz =  20)
            .compose(RxTransformers.extractServerData())
            .flatMap { Observable.just(it) }
    }

    @SuppressLint("CheckResult")
    fun getUserInfo(): Observable<QDFansUserValue> {
        // The user id is read fresh from QDUserManager on each call. If the request fails, an
        // empty QDFansUserValue is emitted instead of an error.
        return  RetrofitManager.getServiceF()
            .getUserBookFansValue(QDUserManager.getInstance().userId, mBookId, 1)
            .compose(RxTransformers.extractServerData())
            .flatMap { Observable.just(it) }
            .onErrorReturn { QDFansUserValue() }
    }

    /**
     * 获取月列表粉丝
     */
    @SuppressLint("CheckResult")
    private fun loadMoreMonthFansList() {
        // Sends the same request as getRankFansValue, but on its own, for the page after the one
        // last loaded.
        val fansListobs = RetrofitManager.getServiceF()
            .getMonthFansValue(bookId =  mBookId,
                pg = page,
                pz = 20)
            .compose(RxTransformers.extractServerData())
        // bindToLifecycle ends the stream at the lifecycle event that matches the current state,
        // so a late reply does not reach the callbacks.
        netToMain(fansListobs)
            .compose(bindToLifecycle<List<BookFansItem>>())
            .subscribe(Consumer { t ->
                //配置下拉刷新的相关gonneng
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setRefreshing(false)
                // page advances even when the reply is empty.
                page++
                if (t == null || t.isEmpty())
                    // An empty or null page marks load more as complete. For example, if page 4
                    // returns no entries, no further pages are requested.
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadMoreComplete(true)
                else {
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadMoreComplete(false)
                     // Appends to the ranking row at index 2. Since the adapter holds the same row
                     // object, notifying mFansRankingAdapter shows the new entries without calling
                     // setData again.
                     mItems[2].bookFansInfoList?.addAll(t)
                    mFansRankingAdapter.notifyDataSetChanged()
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                // On error, only the load-more spinner is stopped. page is unchanged, so the next
                // load more retries the same page.
                view?.findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadMoring(false)
            })
    }


    /**
     *  获取更多的榜单信息
     */
    fun setMoreData(it: List<BookFansItem>) {
        // Parent-supplied pages follow the same rule as self-loaded ones: they are appended to the
        // ranking row at index 2, and the ranking adapter is notified.
        mItems[2].bookFansInfoList?.addAll(it)
        mFansRankingAdapter.notifyDataSetChanged()
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadMoring(false)
    }

    /**
     * 初始化月榜单数据
     */
    fun setMonthItems(items: MutableList<BookFansMonthItem> ){
        // Stores the caller's list itself, not a copy. The refresh listener's clear() therefore
        // also empties that caller's list.
        this.mItems = items
    }

    fun loadMoreComplete(iscomplete: Boolean) {
        // Does nothing once the view has been destroyed.
        view?.findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadMoreComplete(iscomplete)
    }

    /**
     * 设置用户信息
     */
    fun setUserInfo(userInfo: QDFansUserValue) {
        // Only stores the value. It is shown on the next parent-driven setUpWidget, or when the
        // summary row is next bound.
        mUserInfo = userInfo

    }

    /**
     * An inner class, so it can read the fragment's mUserInfo and activity while binding the
     * summary row.
     */
    inner class FansListAdapter(context: Context) : QDRecyclerViewAdapter<BookFansMonthItem>(context) {
        /**
         * The fragment this adapter lists for; the row click listeners read its book id and name.
         */
        val fragment: MonthListFragment
            get() = this@MonthListFragment

        /**
         * This list shadows the fragment's mItems. Inside the adapter, mItems always refers to
         * this list, which setData fills.
         */
        private var mItems = mutableListOf<BookFansMonthItem>()

        /**
         * 1 when the rows come from getBookFansDetail, 2 when they come from the parent-driven
         * path.
         */
        var fragmentType = 0

        /**
         * Replaces the contents with the caller's row objects. The caller must call
         * notifyDataSetChanged afterwards, as both call sites do.
         */
        fun setData(items: MutableList<BookFansMonthItem>, type: Int) {

            mItems.clear()
            mItems.addAll(items)
            fragmentType = type

        }


        /**
         * Binds each row by its view type ordinal. Each of the three branches fills the views of
         * the layout that onCreateContentItemViewHolder inflated for that type.
         */
        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = contentViewHolder as BaseViewHolder
            val item: BookFansMonthItem = getItem(position)
            val type = getContentItemViewType(position)
                if (type == BookFansViewType.VIEW_TYPE_FANS_TOP.ordinal) {
                    holder.itemView.apply {
                        // A positive total is formatted with NumberFormatter.formatChinese and
                        // inserted into R.string.an5. A zero or negative total shows R.string.d8j
                        // instead.
                        val totalTips = if (item.totalCount > 0) String.format(getStringById(R.string.an5), NumberFormatter.formatChinese(item.totalCount)) else getStringById(R.string.d8j)
                        findViewById<TextView>(ViewIds.tvFansNum).setText(totalTips)
                        //传奇总和
                        val count = item.leagueMasterCount
                        // The number of digits in count. It sets the width of the spans laid over
                        // that number in the progress text.
                        val leagueCount = count.toString().length
                        // Three tiers by league master count: below 100, 100 to 999, and 1000 or
                        // more. Each tier uses its own strings and spans.
                        if( count < 100) {
                            //还未完成第一个小目标
                            val progressTips = String.format(ctx.getString(R.string.of), count)
                            val spannableString = SpannableStringBuilder(progressTips)
                            val s1 = ContextCompat.getColor(this@MonthListFragment.activity,R.color.zm)
                            val s2 = ContextCompat.getColor(this@MonthListFragment.activity,R.color.u3)
                            val linkspan = BookLevelLinkSpan(s1, s2, 0, 0, progressTips, this,leagueCount, this@FansListAdapter, item)
                                        // Spans the digits of count, which end four characters
                                        // before the end of the string. For count 37 in a
                                        // 15-character string, the span is 9..11.
                                        spannableString.setSpan(linkspan, spannableString.length  - 4 - leagueCount, spannableString.length - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                        spannableString.setSpan(FansTopProgressUnderline(), spannableString.length - 4 - leagueCount, spannableString.length - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            findViewById<TextView>(ViewIds.tvProgress).setText(spannableString)
                            val desc = String.format(ctx.getString(R.string.atf), 100 - count)
                            val spannableString1 = SpannableStringBuilder(desc)
                            val tau = ContextCompat.getColor(this@MonthListFragment.activity,R.color.zm)
                            val freed = ContextCompat.getColor(this@MonthListFragment.activity,R.color.u3)
                            val test = BookLevelLinkSpanAlt(tau, freed, 0, 0,desc,count, this,leagueCount, this@FansListAdapter, item)
                            // Spans the digits of 100 - count, which end three characters before
                            // the end. For count 37, 63 has 2 digits, so in a 12-character string
                            // the span is 7..9.
                            spannableString1.setSpan(test, spannableString1.length  - 3 - (100 - count).toString().length, spannableString1.length - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            spannableString1.setSpan(FansTopDescUnderline(), spannableString1.length - 3 - (100 - count).toString().length, spannableString1.length - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            findViewById<QDUISpanTouchTextView>(ViewIds.tvDesc).setText(spannableString1)
                            // Below 100 the arrow is hidden, although its click listener is still
                            // set further down.
                            findViewById<ImageView>(ViewIds.ivJiantou).visibility = View.GONE
                        } else if (count < 1000 ) {
                            //判定为金色传奇
                            val progressTips = String.format(ctx.getString(R.string.ane),  count)
                            val spannableString = SpannableStringBuilder(progressTips)
                            val s1 = ContextCompat.getColor(this@MonthListFragment.activity,R.color.zm)
                            val s2 = ContextCompat.getColor(this@MonthListFragment.activity,R.color.u3)
                            val linkspan = BookLevelLinkSpanSecondary(s1, s2, 0, 0, progressTips, count , this,leagueCount, this@FansListAdapter, item)
                            // The digits spanned are those of count, ending five characters
                            // before the end. For count 250 that is 3 digits; in an
                            // 18-character string the span is 10..13.
                            spannableString.setSpan(linkspan, spannableString.length  - 5 - leagueCount, spannableString.length - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            spannableString.setSpan(GoldProgressUnderline(), spannableString.length - 5 - leagueCount, spannableString.length - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            findViewById<TextView>(ViewIds.tvProgress).setText(spannableString)
                            //多少个传奇开启黄金传奇
                            val desc = String.format(ctx.getString(R.string.aoc), 1000 - count)
                            val spannableString1 = SpannableStringBuilder(desc)
                            val tau = ContextCompat.getColor(this@MonthListFragment.activity,R.color.zm)
                            // Both colors here are R.color.zm, while the other spans in this
                            // method pair zm with u3.
                            val freed = ContextCompat.getColor(this@MonthListFragment.activity,R.color.zm)
                            // Starts at index 2 and is as long as the digits of 1000 - count,
                            // which is the number formatted into desc.
                            spannableString1.setSpan(EmptyLinkSpan(tau, freed, 0, 0,count,desc,this,leagueCount, this@FansListAdapter, item), 2, (1000 - count).toString().length + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            spannableString1.setSpan(GoldSubtitleUnderline(), 2, (1000 - count).toString().length + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            val tau2 = ContextCompat.getColor(this@MonthListFragment.activity,R.color.zm)
                            val freed2 = ContextCompat.getColor(this@MonthListFragment.activity,R.color.u3)
                            val test = BookLevelLinkSpanTertiary(tau2, freed2, 0, 0,count,desc, this,leagueCount, this@FansListAdapter, item)
                            // Covers the last four characters of desc.
                            spannableString1.setSpan(test, spannableString1.length  - 4  , spannableString1.length , Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            findViewById<QDUISpanTouchTextView>(ViewIds.tvDesc).setText(spannableString1)
                             // From 100 upward the arrow is shown and tinted with R.color.u4 at
                             // 60% alpha.
                             findViewById<ImageView>(ViewIds.ivJiantou).visibility = View.VISIBLE
                             //下角标添加颜色
                            DrawableTintHelper.applyTintedDrawable(
                                ctx, findViewById<ImageView>(ViewIds.ivJiantou),
                                getThemeDrawable(R.drawable.vector_youjiantou),
                                ColorHelper.withAlphaFraction(getThemeColor(R.color.u4),
                                0.6f)
                            )
                        } else {
                            val progressTips = String.format(ctx.getString(R.string.anl),  count)
                            val spannableString = SpannableStringBuilder(progressTips)
                            val s1 = ContextCompat.getColor(this@MonthListFragment.activity,R.color.zm)
                            val s2 = ContextCompat.getColor(this@MonthListFragment.activity,R.color.u3)
                            val span = BookLevelLinkSpanQuaternary(s1,  s2, 0, 0, progressTips, this,leagueCount, this@FansListAdapter, item)
                            // Spans the digits of count at the very end of the string. For count
                            // 1234 in a 10-character string, the span is 6..10.
                            spannableString.setSpan(span, spannableString.length  - count.toString().length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            spannableString.setSpan(LeagueCountUnderline(), spannableString.length - count.toString().length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            findViewById<TextView>(ViewIds.tvProgress).setText(spannableString)
                            // In this tier desc has no number; only its last four characters carry
                            // a span.
                            val desc = ctx.getString(R.string.anf)
                            val spannableString1 = SpannableStringBuilder(desc)
                            val tau = ContextCompat.getColor(this@MonthListFragment.activity,R.color.zm)
                            val freed = ContextCompat.getColor(this@MonthListFragment.activity,R.color.u3)
                            val test = BookLevelLinkSpanQuinary(tau, freed, 0, 0,desc, this,leagueCount, this@FansListAdapter, item)
                            spannableString1.setSpan(test, spannableString1.length  - 4 , spannableString1.length , Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            findViewById<QDUISpanTouchTextView>(ViewIds.tvDesc).setText(spannableString1)
                            findViewById<ImageView>(ViewIds.ivJiantou).visibility = View.VISIBLE
                            //下角标添加颜色
                            DrawableTintHelper.applyTintedDrawable(
                                ctx, findViewById<ImageView>(ViewIds.ivJiantou),
                                getThemeDrawable(R.drawable.vector_youjiantou),
                                ColorHelper.withAlphaFraction(getThemeColor(R.color.u4),
                                    0.6f)
                            )
                        }
                        // Set in every tier, including the one where the arrow is hidden.
                        findViewById<ImageView>(ViewIds.ivJiantou).setOnClickListener(BookLevelClickListener(this,leagueCount, this@FansListAdapter, item))
                        // When mUserInfo is null, the button keeps the text and listener from the
                        // layout or from an earlier bind of a recycled holder.
                        mUserInfo?.let {
                            // A LeagueType above 0 selects R.string.b3d and the no-limit dialog
                            // listener. Zero or below selects R.string.a3_ and the other dialog
                            // listener.
                            if (it.LeagueType > 0) {
                                findViewById<QDUIButton>(ViewIds.btnLeague).setText(getStringById(R.string.b3d))
                                findViewById<QDUIButton>(ViewIds.btnLeague).setOnClickListener (InteractDialogNoLimitClickListener(this, this@FansListAdapter, item))
                            } else {
                                findViewById<QDUIButton>(ViewIds.btnLeague).setText(getStringById(R.string.a3_))
                                findViewById<QDUIButton>(ViewIds.btnLeague).setOnClickListener(InteractDialogClickListener(this, this@FansListAdapter, item))
                            }
                        }
                    }
                }
                else if (type == BookFansViewType.VIEW_TYPE_ON_LIST.ordinal)
                {
                    holder.itemView.apply {
                        //上榜大神总览
                        val path = item.topFansList
                        // A two-column grid with a new inner adapter on every bind. For rows built
                        // by getBookFansDetail, topFansList holds at most two entries, so they fit
                        // in one grid row.
                        findViewById<RecyclerView>(ViewIds.recyclerView).setLayoutManager(GridLayoutManager(context, 2))
                        findViewById<RecyclerView>(ViewIds.recyclerView).adapter =  TopFansInnerAdapter(path, context, R.layout.item_fans_info_on_list, path, this, this@FansListAdapter, item).apply {
                            notifyDataSetChanged()
                        }
                    }
                }
                else if (type == BookFansViewType.VIEW_TYPE_RANK_LIST.ordinal)
                {
                    holder.itemView.apply {
                        val totalVal = item.bookFansInfoList
                            // A null or empty list shows the empty view with R.string.aka and
                            // hides the ranking list.
                            if(totalVal.isNullOrEmpty() || totalVal.isEmpty()) {
                                findViewById<RelativeLayout>(ViewIds.emptyView).visibility = View.VISIBLE
                                findViewById<RecyclerView>(ViewIds.recyclerViewRanking).visibility = View.GONE
                                findViewById<TextView>(ViewIds.tvEmpty).text = ctx.getString(R.string.aka)
                            } else {
                                //排行列表
                                findViewById<RelativeLayout>(ViewIds.emptyView).visibility = View.GONE

                                findViewById<RecyclerView>(ViewIds.recyclerViewRanking).visibility = View.VISIBLE
                                findViewById<RecyclerView>(ViewIds.recyclerViewRanking).setLayoutManager(LinearLayoutManager(context!!, RecyclerView.VERTICAL, false))
                                // A new adapter is built on every bind and stored in
                                // mFansRankingAdapter. That stored adapter is the one that load
                                // more and setMoreData later notify.
                                mFansRankingAdapter= FansRankingAdapter(context,R.layout.item_fans_ranking_detail,item.bookFansInfoList)
                                findViewById<RecyclerView>(ViewIds.recyclerViewRanking).adapter = mFansRankingAdapter
                            }
                    }
                }
        }

        /**
         * Inflates one layout per view type ordinal. Any other type gets a BaseViewHolder with no
         * view.
         */
        override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
            return when(contentViewType) {
                BookFansViewType.VIEW_TYPE_FANS_TOP.ordinal -> BaseViewHolder(
                    mInflater.inflate(R.layout.item_fans_top_view, parent, false)
                )
                BookFansViewType.VIEW_TYPE_ON_LIST.ordinal -> BaseViewHolder(
                    mInflater.inflate(R.layout.item_fans_on_list, parent, false)
                )
                BookFansViewType.VIEW_TYPE_RANK_LIST.ordinal -> BaseViewHolder(
                    mInflater.inflate(R.layout.item_fans_ranking_list, parent, false)
                )
                else -> BaseViewHolder(null)
            }

        }

        /**
         * Counts the adapter's own list, so changes to the fragment's list of rows appear only
         * after setData.
         */
        override fun getContentItemCount(): Int = mItems.size


        override fun getItem(position: Int): BookFansMonthItem = mItems[position]


         /**
          * The enum ordinal returned here must match the ordinals compared in
          * onCreateContentItemViewHolder and onBindContentItemViewHolder.
          */
         override fun getContentItemViewType(position: Int): Int {
             return  mItems[position].viewType.ordinal
         }

    }

}
