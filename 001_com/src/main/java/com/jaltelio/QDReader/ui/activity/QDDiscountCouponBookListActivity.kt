package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.BookListConcat
import com.jaltelio.QDReader.repository.entity.BookStoreItem
import com.jaltelio.QDReader.ui.viewholder.QDBookItemComponent
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Pages through the books of one discount collection: each request's result is merged into mItems,
 * and the adapter renders mItems inside a QDSuperRefreshLayout that drives both pull-to-refresh
 * and load-more.
 */
class QDDiscountCouponBookListActivity : BaseActivity() {

    /**
     * The collection id is read once from the launch intent; if the extra was never put, the value
     * is 0 and that is what every request sends.
     */
    private val mCollectionId: Long by lazy {
        AppMethodBeat.i(33377)
        AppMethodBeat.i(33384)
        val l = intent.getLongExtra(Extra_CollectionId, 0)
        AppMethodBeat.o(33384)
        AppMethodBeat.o(33377)
        return@lazy l
    }

    /**
     * The page last requested. It starts at 0, so the first refresh asks for page 1.
     */
    private var mPageNo = 0

    /**
     * Holds the count from the most recent successful response; a failed request leaves it
     * unchanged.
     */
    private var mTotalCount = 0

    /**
     * The single list the adapter reads. Every change to it is followed by notifyDataSetChanged in
     * onSuccess, so rows and size stay in step.
     */
    private val mItems = mutableListOf<BookStoreItem>()

    private val mAdapter by lazy {
        AppMethodBeat.i(33086)
        AppMethodBeat.i(33090)
        val bookListAdapter = BookListAdapter(this)
        AppMethodBeat.o(33090)
        AppMethodBeat.o(33086)
        return@lazy bookListAdapter
    }

    /**
     * A refresh resets to page 1 and a load-more asks for the next page, 20 books per page. If a
     * load-more fails, the page number is stepped back, so a retry asks for the same page. For
     * example, a failed request for page 3 leaves mPageNo at 2, and the next loadMore asks for 3
     * again. A failed refresh keeps mPageNo at 1.
     */
    @SuppressLint("CheckResult")
    private fun getBookList(isRefresh: Boolean) {
        AppMethodBeat.i(34614)
        if (isRefresh) {
            mPageNo = 1
        } else {
            mPageNo++
        }
        // bindToLifecycle ties the subscription to this activity's lifecycle. Each response is
        // unwrapped to a BookListConcat before it reaches onSuccess or onError.
        RetrofitManager.getArgusApi().getDiscountBooks(mCollectionId, mPageNo, 20)
                .compose(bindToLifecycle())
                .compose(RxTransformers.extractServerData<BookListConcat>())
                .netToMain()
                .subscribe({ bookListConcat ->
                    AppMethodBeat.i(32117)
                    onSuccess(bookListConcat, isRefresh)
                    AppMethodBeat.o(32117)
                }, { e ->
                    AppMethodBeat.i(35529)
                    if (!isRefresh) {
                        mPageNo--
                    }
                    onError(e)
                    AppMethodBeat.o(35529)
                })
        AppMethodBeat.o(34614)
    }

    /**
     * Stops the refresh spinner first, so it never stays on whichever branch runs. Only a refresh
     * sets the title or replaces the list.
     */
    private fun onSuccess(bookListConcat: BookListConcat, isRefresh: Boolean) {
        AppMethodBeat.i(34622)
        findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setRefreshing(false)
        val dataList = bookListConcat.dataList
        mTotalCount = bookListConcat.count
        if (isRefresh) {
            findViewById<QDUITopBar>(ViewIds.topBar).setTitle(bookListConcat.title)
            // An empty first page clears the old rows and switches the layout to its empty state,
            // which onCreate set up with the R.string.ahc text.
            if (dataList.isNullOrEmpty()) {
                findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setIsEmpty(true)
                mItems.clear()
                mAdapter.notifyDataSetChanged()
            } else {
                mItems.clear()
                mItems.addAll(dataList)
                mAdapter.notifyDataSetChanged()
                // Passing false reopens load-more after a refresh, even if an earlier load-more
                // had marked the end.
                findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadMoreComplete(false)
            }
        } else {
            // An empty later page marks the end of loading, and the existing rows are kept.
            if (dataList.isNullOrEmpty()) {
                findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadMoreComplete(true)
            } else {
                mItems.addAll(dataList)
                mAdapter.notifyDataSetChanged()
            }
        }
        AppMethodBeat.o(34622)
    }

    /**
     * Any failure, refresh or load-more, shows the error message in the refresh layout.
     */
    private fun onError(throwable: Throwable) {
        AppMethodBeat.i(34632)
        findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadingError(throwable.message)
        AppMethodBeat.o(34632)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34589)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount_coupon_book_list)



        // The adapter, the loading state and both listeners are set up before the first request at
        // the end of onCreate, so the first response has somewhere to go.
        findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.apply {
            setIsEmpty(false)
            setEmptyIconAndText(getString(R.string.ahc), 0, false)
            setAdapter(mAdapter)
            showLoading()
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    AppMethodBeat.i(32075)
                    getBookList(true)
                    AppMethodBeat.o(32075)
                }
            })
            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
                override fun loadMore() {
                    AppMethodBeat.i(35812)
                    getBookList(false)
                    AppMethodBeat.o(35812)
                }
            })
        }

        findViewById<QDUITopBar>(ViewIds.topBar)?.apply {
            // The back button closes the activity, then records the click.
            addBackButton().setOnClickListener { view ->
                AppMethodBeat.i(31908)
                this@QDDiscountCouponBookListActivity.finish()
                AppClickTracker.trackClick(view)
                AppMethodBeat.o(31908)
            }
        }

        getBookList(true)

        configActivityData(this, HashMap())
        AppMethodBeat.o(34589)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Reads mItems from the outer activity directly rather than holding its own copy.
     */
    inner class BookListAdapter(context: Context) : QDRecyclerViewAdapter<Any>(context) {
        init {
            AppMethodBeat.i(33273)
            AppMethodBeat.o(33273)
        }

        override fun getContentItemCount(): Int {
            AppMethodBeat.i(33260)
            val size = mItems.size
            AppMethodBeat.o(33260)
            return size
        }

        override fun getItem(position: Int): Any {
            AppMethodBeat.i(33255)
            val bookStoreItem = getBookStoreItem(position)
            AppMethodBeat.o(33255)
            return bookStoreItem
        }

        /**
         * Every row gets the same kind of holder from QDBookItemComponent, whatever
         * contentViewType says.
         */
        override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
            AppMethodBeat.i(33264)
            val holder = QDBookItemComponent.createViewHolder(ctx, parent, 2, null)
            AppMethodBeat.o(33264)
            return holder
        }

        override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            AppMethodBeat.i(33270)
            QDBookItemComponent.bindBookItem(holder, mItems[position], position, 0)
            AppMethodBeat.o(33270)
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside mItems.
         */
        fun getBookStoreItem(position: Int): BookStoreItem {
            AppMethodBeat.i(33253)
            val bookStoreItem = mItems[position]
            AppMethodBeat.o(33253)
            return bookStoreItem
        }
    }

    companion object {
        const val Extra_CollectionId = "Extra_CollectionId"

        init {
            AppMethodBeat.i(34647)
            AppMethodBeat.o(34647)
        }

        /**
         * Puts the collection id under Extra_CollectionId, the key that mCollectionId reads back.
         */
        @JvmStatic
        fun start(context: Context, collectionId: Long) {
            AppMethodBeat.i(34140)
            val intent = Intent(context, QDDiscountCouponBookListActivity::class.java)
            intent.putExtra(Extra_CollectionId, collectionId)
            context.startActivity(intent)
            AppMethodBeat.o(34140)
        }
    }
}
