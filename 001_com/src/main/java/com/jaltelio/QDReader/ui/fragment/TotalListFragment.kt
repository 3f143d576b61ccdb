/*
 * Loads a book's fan ranking and shows it through one of two child pages. onViewInject shows the
 * loading view and calls fetchData, which runs three requests together, merges them into one
 * BookFansTotalConcat and passes it to buildFragment on the main thread. buildFragment picks
 * LeagueWallFragment or MonthListFragment by the league count, adds it under rootView, hides the
 * loading view and keeps it in mFragment. getMoreTrankFansData then pages the rank list using
 * mPageIndex, which fetchData resets to 1 and moves to 2 after the first page, and feeds each page
 * to whichever child mFragment holds.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookFansMonthItem
import com.jaltelio.QDReader.repository.entity.BookFansTotal
import com.jaltelio.QDReader.repository.entity.BookFansTotalConcat
import com.jaltelio.QDReader.repository.entity.BookFansViewType
import com.jaltelio.QDReader.repository.entity.BookTopFans
import com.jaltelio.QDReader.repository.entity.QDFansUserValue
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/**
 * 展示本月粉丝和总榜粉丝页面
 */
class TotalListFragment : BasePagerFragment() {
    /**
     * The child page built by buildFragment; getMoreTrankFansData checks its runtime type to
     * choose which append or finish method to call, and does nothing with results while it is
     * still null.
     */
    private var mFragment: BasePagerFragment? = null
    /**
     * Holds the subscription of the latest fetchData call so that a new call can dispose an
     * earlier one still running.
     */
    private var fetchDisposable: Disposable? = null

    /**
     * Next rank-list page to request, at 20 rows per page; fetchData loads page 1 and leaves this
     * at 2, and each successful load-more adds one, even when the page comes back empty.
     */
    private var mPageIndex = 1
    private var mBookId: Long = 0
    private var mBookName: String = ""

    /**
     * 根据 totalLeagueCount 决定创建哪种子页面
     */
    private fun buildFragment(totals: BookFansTotalConcat) {
        // If the merged result has no rank total, no child page is added and the loading view
        // stays visible.
        totals.bookFansTotal?.let { topoData ->
            // 判断是否有等级
            if (topoData.totalLeagueCount >= 100) {
                mFragment = LeagueWallFragment().apply {
                    arguments = Bundle().apply {
                        putLong("BOOK_ID", mBookId)
                        putString("BOOK_NAME", mBookName)
                    }
                    leagueType =
                        if (topoData.totalLeagueCount >= 1000) 2
                        else 1
                    // Four copies of the same total that differ only in viewType 1 to 4, each
                    // carrying the top fans and the user's own values.
                    setLeagueItems(
                        arrayListOf(
                                topoData.copy(bookTopFans = totals.bookTopFans, viewType = 1, userFansInfo = totals.userFansInfo),
                                topoData.copy(bookTopFans = totals.bookTopFans, viewType = 2, userFansInfo = totals.userFansInfo),
                                topoData.copy(bookTopFans = totals.bookTopFans, viewType = 3, userFansInfo = totals.userFansInfo),
                                topoData.copy(bookTopFans = totals.bookTopFans, viewType = 4, userFansInfo = totals.userFansInfo)
                        )
                    )
                    totals.userFansInfo?.let { userInfo ->
                        setUserInfo(userInfo)
                    }
                }

                // commitAllowingStateLoss lets the add go through even if the host state was
                // already saved by the time the network result arrives.
                childFragmentManager.beginTransaction().add(R.id.rootView, mFragment!!).commitAllowingStateLoss()

                val loadingView =
                    requireView().findViewById<QDUIBaseLoadingView>(ViewIds.loadingView)
                loadingView.setVisibility(View.GONE)
            } else {
                mFragment = MonthListFragment().apply {
                    val args = Bundle().apply {
                        putLong("BOOK_ID", mBookId)
                        putString("BOOK_NAME", mBookName)
                        putInt("pager_type", 2)
                    }

                    // 最多取前两位
                    val topList = totals.bookTopFans?.topFansList?.let { it.subList(0, minOf(2, it.size)) }
                            ?.let { BookFansViewType.VIEW_TYPE_ON_LIST to it }

                    // Three rows in order: the header with league and total counts, then the
                    // top-fans row or an empty placeholder item when there is no top list, then
                    // the rank list from page 1.
                    val tops: MutableList<BookFansMonthItem> = mutableListOf(
                            BookFansMonthItem(viewType = BookFansViewType.VIEW_TYPE_FANS_TOP, leagueMasterCount = topoData.totalLeagueCount, totalCount = totals.bookTopFans?.totalCount!!),
                            topList?.let { BookFansMonthItem(topFansList = it.second, viewType = it.first) } ?: BookFansMonthItem(),
                            BookFansMonthItem(viewType = BookFansViewType.VIEW_TYPE_RANK_LIST, bookFansInfoList = totals.bookFansTotal?.bookFansInfoList)
                    )

                    setMonthItems(tops)

                    totals.userFansInfo?.let { userInfo ->
                        setUserInfo(userInfo)
                    }

                    arguments = args
                }

                childFragmentManager.beginTransaction().add(R.id.rootView, mFragment!!).commitAllowingStateLoss()

                val loadingView =
                    requireView().findViewById<QDUIBaseLoadingView>(ViewIds.loadingView)
                loadingView.setVisibility(View.GONE)
            }
        }
    }

    /**
     * First page of the rank list; unlike the two requests below it has no error fallback, so its
     * failure fails the whole zip in fetchData and shows a toast.
     */
    private fun geTrankFansValue(): Observable<BookFansTotal> =
        RetrofitManager.getServiceF()
            .getRankFansValue(mBookId, 1, 20)
            .compose(RxTransformers.extractServerData())
            .flatMap { total ->
                Observable.just(total)
            }

    /**
     * A failure here yields an empty BookTopFans so the page can still be built; the flatMap only
     * re-emits the value.
     */
    private fun getBookFansFrames(): Observable<BookTopFans> =
        RetrofitManager.getServiceF().getBookTopFans(mBookId)
            .compose(RxTransformers.extractServerData())
            .flatMap { bookTopFans ->
                Observable.just(bookTopFans)
            }
            .onErrorReturn {
                BookTopFans()
            }

    /**
     * Same fallback pattern for the signed-in user's own fan values on this book.
     */
    private fun getUserFansInfo(): Observable<QDFansUserValue> =
        RetrofitManager.getServiceF().getUserBookFansValue(
            QDUserManager.getInstance().userId, mBookId, 1)
            .compose(RxTransformers.extractServerData())
            .flatMap { userinfo ->
                Observable.just(userinfo)
            }
            .onErrorReturn {
                QDFansUserValue()
            }

    fun fetchData() {
        // Disposes an earlier fetch only while it is still active.
        fetchDisposable?.run { if (isDisposed) null else this }?.dispose()

        mPageIndex = 1
        fetchDisposable = Observable.zip(
                mutableListOf(
                        geTrankFansValue(),
                        getBookFansFrames(),
                        getUserFansInfo()
                ),
                Function<Array<out Any>, BookFansTotalConcat> { obj ->
                    val totalConcat = BookFansTotalConcat()
                    var totalLeagueCount = 0L

                    // Items are matched by type rather than by position, so the order of the
                    // zipped sources does not affect the merge.
                    for (item in obj) {
                        when (item) {
                            is BookFansTotal -> {
                                totalConcat.bookFansTotal = item
                            }
                            is BookTopFans -> {
                                totalLeagueCount = item.totalLeagueCount
                                totalConcat.bookTopFans = item
                            }
                            is QDFansUserValue -> {
                                totalConcat.userFansInfo = item
                            }
                            else -> { }
                        }
                    }
                    // The league count comes from the top-fans response but is written onto the
                    // rank total, which is where buildFragment reads it.
                    totalConcat.bookFansTotal?.totalLeagueCount = totalLeagueCount
                    totalConcat
                })
                .netToMain()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(
                        { total ->
                            buildFragment(total)
                            // Page 1 has arrived, so the next load-more asks for page 2.
                            mPageIndex += 1
                        }, { t ->
                    QDToast.show(activity, t.message, Toast.LENGTH_SHORT)
                })
    }

    @SuppressLint("CheckResult")
    fun getMoreTrankFansData() {
        // Here netToMain is applied before extracting the server data, and no disposable is kept;
        // the DESTROY_VIEW binding is what stops this request.
        RetrofitManager.getServiceF().getRankFansValue(mBookId, mPageIndex, 20)
                .netToMain()
                .compose(RxTransformers.extractServerData())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ total ->
                    mPageIndex += 1

                    // A null or empty page tells the child that paging is finished; a non-empty
                    // one is appended to it.
                    if (mFragment is LeagueWallFragment) {
                        if (!total.leagueMasterList.isNullOrEmpty()) {
                            (mFragment as LeagueWallFragment).setLeagueMoreData(total)
                        } else {
                            (mFragment as LeagueWallFragment).loadMoreComplete(true)
                        }
                    }

                    if (mFragment is MonthListFragment) {
                        if (!total.bookFansInfoList.isNullOrEmpty()) {
                            (mFragment as MonthListFragment).setMoreData(total.bookFansInfoList)
                        } else {
                            (mFragment as MonthListFragment).loadMoreComplete(true)
                        }
                    }

                }) { t ->
                    QDToast.show(activity, t.message, Toast.LENGTH_SHORT)

                    // On failure the child's loading is also finished with true, after the toast
                    // is shown.
                    if (mFragment is LeagueWallFragment) {
                        (mFragment as LeagueWallFragment).loadMoreComplete(true)
                    }

                    if (mFragment is MonthListFragment) {
                        (mFragment as MonthListFragment).loadMoreComplete(true)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to book id 0 and an empty name.
        mBookId = arguments?.getLong("BOOK_ID", 0) ?: 0
        mBookName = arguments?.getString("BOOK_NAME", "") ?: ""
    }

    override fun onResume() {
        super.onResume()
        childFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
    }

    /**
     * Shows the loading view before the first fetch; buildFragment hides it once a child page is
     * added.
     */
    override fun onViewInject(paramView: View?) {
        val loadingView =
            requireView().findViewById<QDUIBaseLoadingView>(ViewIds.loadingView)
        loadingView.setVisibility(View.VISIBLE)
        fetchData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_total_list
    }

    /**
     * The Rx chains in this class are bound to DESTROY_VIEW, so they are torn down around this
     * call with no extra work here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
