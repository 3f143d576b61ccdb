/*
 * Shows a paged, three-column grid of books for one level and gender, fetched from a remote
 * service, with a header comment block above the grid. onViewInject sets up the refresh layout and
 * starts the first load. loadData replaces the list with page one, and loadMoreData, run by the
 * layout's load-more listener, appends later pages. Both share mCurrentPageNum, mCurrentGender and
 * mData, and pad the list with FamousBook.DUMMY entries so its size is a multiple of 3. Item taps
 * open the book detail; header taps open the comment's URL and record a click event.
 */
package com.jaltelio.QDReader.ui.fragment.level

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.booklevel.FamousBook
import com.jaltelio.QDReader.repository.entity.booklevel.FamousBookWrapper
import com.jaltelio.QDReader.repository.entity.booklevel.MasterComment
import com.jaltelio.QDReader.ui.adapter.booklevel.FamousBookAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.widget.HeaderDividerDecoration
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.NavigationHelper
import kotlinx.android.synthetic.main.fragment_famous_book.*

class FamousBookFragment : BasePagerFragment() {

    // Level comes from the "level" argument set by the pager adapter, falling back to 1 when no
    // arguments are present.
    private val mLevel: Int by lazy {
        arguments?.getInt("level", 1) ?: 1
    }

    // Next page to request; it starts at 1 and advances only after a non-empty page arrives, so a
    // failed or empty request leaves it on the same page.
    private var mCurrentPageNum = 1

    // Sent with every request and copied onto each returned book's siteId; onViewInject assigns it
    // before the first load.
    private var mCurrentGender = 0

    var mData = arrayListOf<FamousBook>()

    private val mAdapter: FamousBookAdapter  by lazy {
        FamousBookAdapter(activity, mData,
            { book -> onItemClick(book) },
            { comment -> onItemHeaderClick(comment) })
    }
    // 21 books per request, which is 7 full rows of 3.
    private val mPageSize = 21

    //补齐占位数据，使列表数量为3的倍数
    private fun fakeData(list: ArrayList<FamousBook>) {
        // Example: 22 items gives rem 1, so 2 DUMMY entries are added to reach 24; 21 items gives
        // rem 0 and nothing is added. Entries are appended to mData, and both callers pass mData
        // itself.
        val rem = list.size % 3
        if (rem > 0) {
            for (i in 0 until 3 - rem) {
                mData.add(FamousBook.DUMMY)
            }
        }
    }

    private fun loadData() {
        RetrofitManager.getServiceF()
            .getMasterworkBookList(
                mCurrentGender,
                mLevel,
                mCurrentPageNum,
                mPageSize
            )
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe(object : QDBaseObserver<FamousBookWrapper>() {
                override fun onHandleSuccess(it: FamousBookWrapper) {
                    refreshLayout.showLoadingLayout(false)
                    refreshLayout.isRefreshing = false
                    mData.clear()
                    refreshLayout.setEmptyData(false)
                    mAdapter.setHeaderData(it.masterComment)
                    // An empty first page shows the empty state, but the header set just above is
                    // still applied.
                    if (it.bookList.isNullOrEmpty()) {
                        refreshLayout.setIsEmpty(true)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        refreshLayout.setIsEmpty(false)
                        it.bookList?.also {
                            it.forEach {
                                it.siteId = mCurrentGender
                            }
                            // mData now refers to the response list, so later pages are appended
                            // to it and the adapter receives it through updateData.
                            mData = it
                            fakeData(mData)
                            mAdapter.updateData(mData)
                            refreshLayout.setLoadMoreComplete(false)
                            // After the first page the counter is 2, so the first load-more
                            // requests page 2.
                            mCurrentPageNum++
                        }
                    }
                }

                override fun onHandleException(throwable: Throwable?): Boolean {
                    refreshLayout.showLoadingLayout(false)
                    refreshLayout.isRefreshing = false
                    // On failure the list and header are cleared and the empty state is shown.
                    mData.clear()
                    mAdapter.setHeaderData(null)
                    refreshLayout.setIsEmpty(true)
                    refreshLayout.setLoadMoreComplete(false)
                    return super.onHandleException(throwable)

                }
            })
    }

    private fun loadMoreData() {
        RetrofitManager.getServiceF()
            .getMasterworkBookList(
                mCurrentGender,
                mLevel,
                mCurrentPageNum,
                mPageSize
            )
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe(object : QDBaseObserver<FamousBookWrapper>() {
                override fun onHandleSuccess(it: FamousBookWrapper) {
                    if (it.bookList.isNullOrEmpty()) {
                        // An empty page marks loading as finished (true), which stops further
                        // load-more calls; the page number does not advance.
                        refreshLayout.setLoadMoreComplete(true)
                    } else {
                        it.bookList?.let {
                            it.forEach {
                                it.siteId = mCurrentGender
                            }
                            //删除掉占位View
                            for (i in mData.size -1 downTo 0) {
                               if (mData[i] == FamousBook.DUMMY) {
                                   mData.removeAt(i)
                               } else {
                                   break
                               }
                            }
                            mData.addAll(it)
                            fakeData(mData)
                            mAdapter.notifyDataSetChanged()
                        }
                        refreshLayout.setLoadMoreComplete(false)
                        mCurrentPageNum++
                    }
                }

                override fun onHandleException(throwable: Throwable): Boolean {
                    // Loading is re-enabled without advancing the page, so the next load-more
                    // requests the same page again.
                    refreshLayout.setLoadMoreComplete(false)
                    return super.onHandleException(throwable)
                }
            })
    }

    internal fun onItemClick(model: FamousBook) {
        // Taps on entries whose bookId is not positive do nothing.
        if (model.bookId > 0) {
            NavigationHelper.openBookDetail(
                activity,
                model.bookId,
                QDBookType.TEXT.value
            )
        }
    }

    internal fun onItemHeaderClick(model: MasterComment) {
        // Nothing happens when actionUrl is null. Otherwise the URL is opened and a click is
        // tracked, with the gender as pdid and the URL as did.
        model.actionUrl?.also {
            activity.openInternalUrl(it)
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(activity.tag)
                    .setPdt("8")
                    .setPdid(mCurrentGender.toString())
                    .setDt("5")
                    .setDid(it)
                    .setBtn("layoutMasterComment")
                    .buildClick()
            )
        }
    }

    override fun onViewInject(paramView: View) {
        // Three columns, matching the padding to multiples of 3 done by fakeData.
        refreshLayout.setRowCount(3)
        refreshLayout.showLoading()
        refreshLayout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                loadMoreData()
            }
        })
        // Pull-to-refresh is off, so loadData runs only from here.
        refreshLayout.setRefreshEnable(false)
        refreshLayout.setIsEmpty(false)
        refreshLayout.setEmptyBgColor(ContextCompat.getColor(refreshLayout.context, R.color.a39))
        refreshLayout.setAdapter(mAdapter)
        val recyclerView = refreshLayout.qdRecycleView
        recyclerView.addItemDecoration(HeaderDividerDecoration(recyclerView.context))
        recyclerView.layoutAnimation = null
        recyclerView.itemAnimator = null

        recyclerView.addOnScrollListener(
            RecyclerScrollListener(
                object : ImpressionListener {
                    // Items reported as visible during scrolling are passed to configColumnData
                    // along with the activity's tag.
                    override fun onImpression(data: ArrayList<Any>) {
                        configColumnData(activity.tag, data)
                    }
                }
            )
        )
        recyclerView.setTag(R.id.tag_parent, true)
        // This must be set before loadData, because the request uses it. When arguments exist but
        // lack "gender", getInt returns 0; the user's siteType is used only when arguments is
        // null.
        mCurrentGender = arguments?.getInt("gender") ?: QDUserManager.getInstance()
            .siteType
        loadData()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_famous_book
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
