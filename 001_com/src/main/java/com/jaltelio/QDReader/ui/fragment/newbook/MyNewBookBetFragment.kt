/*
 * Shows the user's paged list of new-book bet records in a refreshable list that loads more pages
 * as the user scrolls. Each network page is appended to mRecordList. The adapter shares that same
 * list, so every change is followed by notifyDataSetChanged. The first load starts once the view
 * is injected, with refresh turned off and load-more turned on. Success and failure are also
 * passed to the hosting activity through LoadListener, but only if the activity implements it.
 */
package com.jaltelio.QDReader.ui.fragment.newbook

import android.view.View
import android.widget.TextView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetRecordEntry
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetRecordServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetSp
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetStatus
import com.jaltelio.QDReader.ui.activity.NewBookBetDetailActivity
import com.jaltelio.QDReader.ui.activity.NewBookCollectionActivity
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout

class MyNewBookBetFragment : MyNewBookBaseFragment() {
    private var mRefreshLayout: QDSuperRefreshLayout? = null
    /**
     * Built lazily on first access, which is the setAdapter call in onViewInject.
     */
    private val mRefreshLayoutAdapter: BaseRecyclerAdapter<NewBookBetRecordEntry>  by lazy {
        initAdapter()
    }

    /**
     * The adapter is given this list, so changes here must stay on the main thread and be followed
     * by a notify.
     */
    private val mRecordList: MutableList<NewBookBetRecordEntry> = ArrayList<NewBookBetRecordEntry>()
    /**
     * Next page to request; it is reset to 1 on refresh and goes up by one after each response
     * with code 0.
     */
    private var mPageIndex = 1
    /**
     * This is null when the activity does not implement LoadListener, and then every host callback
     * is skipped.
     */
    private val mLoadListener: LoadListener? by lazy {
        activity as? LoadListener
    }

    override fun getLayoutId(): Int {
        return R.layout.qd_no_toolbar_layout
    }

    override fun onViewInject(paramView: View?) {
        mRefreshLayout = paramView?.findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView)
        mRefreshLayout?.let {
            it.setRefreshEnable(false)
            it.setLoadMoreEnable(true)
            it.addItemDecoration2(DividerDecoration.fromColorRes(activity, R.color.a24, 16, 16));
            it.setIsEmpty(false)
            it.setEmptyViewContent(
                getStr(R.string.st),
                R.drawable.v7_ic_empty_book_or_booklist,
                true,
                null,
                null,
                getStr(R.string.bte)
            )
            // Tapping the empty view opens the collection screen with -1 as its argument.
            it.setEmptyViewCallBack(object: QDSuperRefreshLayout.EmptyViewCallback{
                override fun onEmptyViewClick() {
                    NewBookCollectionActivity.start(activity, -1)
                }

                override fun onLinkClick() {

                }
            })
            // Scrolling to the end requests the next page without clearing the list.
            it.setOnLoadMoreListener(object:QDSuperRefreshLayout.OnLoadMoreListener{
                override fun loadMore() {
                    loadData(false)
                }
            })
            it.setAdapter(mRefreshLayoutAdapter)
            it.showLoading()
        }
        loadData()
    }

    private fun initAdapter(): BaseRecyclerAdapter<NewBookBetRecordEntry> {
        val baseRecyclerAdapter = object : BaseRecyclerAdapter<NewBookBetRecordEntry>(
            activity,
            R.layout.newbook_bet_record_item_layout,
            mRecordList
        ) {

            // Fills one row: a title built from the package number and the bet flag, the book
            // name, the formatted creation time and a right-hand result label.
            override fun convert(viewHolder: BaseViewHolder?, position: Int, item: NewBookBetRecordEntry?) {
                item?.let {recordEntry->
                    viewHolder?.let {
                        (it.getView<View>(R.id.tvTitle) as TextView).text = ctx.getString(
                            R.string.cxc,
                            recordEntry.PackageNum,
                            if (recordEntry.BetFlag == NewBookBetSp.YES.value) ctx.getString(R.string.b4q) else ctx.getString(
                                R.string.x3
                            )
                        )
                        (it.getView<View>(R.id.tvBookName) as TextView).text = recordEntry.BookName
                        (it.getView<View>(R.id.tvTime) as TextView).text =
                            TimeUtil.formatTime(recordEntry.CreateTime)
                        (it.getView<View>(R.id.tvRight) as TextView).text =
                            if (recordEntry.Status == NewBookBetStatus.CLOSE_ACCOUNT_WIN.value)
                                "+" + recordEntry.CoinNum + ctx.getString(R.string.ad6) + " " + ctx.getString(
                                    R.string.ce3
                                ) else if (recordEntry.Status == NewBookBetStatus.CLOSE_ACCOUNT_LOSE.value)
                                ctx.getString(R.string.ajd)
                            else ctx.getString(R.string.cxd)
                    }
                }

            }
        }
        baseRecyclerAdapter.setOnItemClickListener(object:BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, baseRecycleViewHolder: Any?, position: Int) {
                // The clicked object is checked as a record entry before its BookId is used, and
                // the detail screen opens only while the activity is still alive.
                if(isActivitySurviving() && baseRecycleViewHolder is NewBookBetRecordEntry){
                    NewBookBetDetailActivity.start(requireActivity(), baseRecycleViewHolder.BookId)
                }
            }
        })
        return baseRecyclerAdapter
    }

    private fun onLoadError(errorCode: Int, errorMessage: String?) {
        mRefreshLayout?.setRefreshing(false)
        // With no rows on screen the error goes into the list's error view; with rows already
        // shown, a toast appears so the loaded data stays visible.
        if (mRecordList.size < 1) {
            mRefreshLayout?.showErrorKeepingData(errorMessage, true)
        } else {
            showToast(errorMessage)
        }
        // A null message is replaced by the generic result message for code -10006, because the
        // listener needs a non-null string.
        mLoadListener?.onLoadError(errorCode,
            errorMessage ?: ErrorCode.getResultMessage(-10006),
            isDataEmpty())
    }

    private fun onLoadSuccess() {
        mLoadListener?.onLoadSuccess(isDataEmpty())
    }

    override fun isDataEmpty(): Boolean {
        return mRecordList.isEmpty()
    }

    override fun loadData() {
        loadData(true)
    }

    fun loadData(isRefresh: Boolean = true) {
        // A refresh starts again at page 1 and re-enables load-more, which may have been marked
        // complete by an earlier empty page.
        if(isRefresh){
            mPageIndex = 1
            mRefreshLayout?.setLoadMoreComplete(false)
        }
        RetrofitManager.getNewBookApi().getBetRecord(
            mPageIndex
        ).compose(bindToLifecycle<ServerResponse<NewBookBetRecordServerResponse>>())
            .netToMain()
            .subscribe(QDObserver({ errorCode, errorMessage ->
                onLoadError(errorCode, errorMessage)
                true
            }, doNext = { response: ServerResponse<NewBookBetRecordServerResponse>, msg: (Int, String?) -> Boolean ->
                if (response.code == 0) {
                    // Advances the page only on success. For example, the first load asks for page
                    // 1 and leaves mPageIndex at 2, so the next load-more asks for page 2.
                    mPageIndex++
                    response.data?.let {
                        helpUrl = it.HelpActionUrl ?: ""
                        // A page with entries is added to the list. On refresh the old entries are
                        // replaced first. An empty or missing list marks load-more as complete, so
                        // no further pages are requested.
                        if ((it.UserBetList?.size ?: 0) > 0) {
                            if (isRefresh) {
                                mRecordList.clear()
                            }
                            mRecordList.addAll(it.UserBetList!!)
                        } else {
                            mRefreshLayout?.setLoadMoreComplete(true)
                        }
                        onLoadSuccess()
                        mRefreshLayout?.let { refreshView->
                            refreshView.setRefreshing(false)
                            // Turning on the empty check lets the layout show its empty view once
                            // the shared list has no rows.
                            refreshView.setCheckEmpty(true)
                        }
                        mRefreshLayoutAdapter.notifyDataSetChanged()
                        // Returns early so that a successful response with data does not also
                        // reach the error path below.
                        return@QDObserver
                    }
                }
                // A failed response or a successful one without data both count as a load error
                onLoadError(response.code, response.message)
            }))
    }

    override fun scrollToTop() {
        // Posting waits until pending layout work has run before the scroll.
        mRefreshLayout?.post {
            mRefreshLayout?.scrollLayoutToPosition(0)
        }
    }
    override fun onVisibilityChangedToUser(isVisible: Boolean) {
        if (isVisible) {
            // Each time the tab becomes visible, this fragment is passed to configActivityData
            // with an empty parameter map.
            configActivityData(this, java.util.HashMap<String, String>())
        }
        super.onVisibilityChangedToUser(isVisible)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
