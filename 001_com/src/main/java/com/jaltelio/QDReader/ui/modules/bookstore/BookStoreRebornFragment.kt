/*
 * Shows the book store as a paged list of cards for the current site, loaded from getSquarePage
 * with page type 11 when siteId is 0 and 12 otherwise, 20 cards per page. onViewInject sets up
 * recyclerView, links pull-to-refresh to fetchData, load-more to fetchMorePageData and scrolling
 * to fading the top header, and then runs the first fetchData. fetchData replaces mCardItems with
 * page 1, folds a broadcast card into the status card, picks a top image URL and finally asks for
 * red dot data. fetchMorePageData appends later pages to the same list. The banner callback and
 * the scroll listener share atmosphereImageUrl and mDistance to choose between the image header
 * and the gradient header and to set their alpha.
 */
package com.jaltelio.QDReader.ui.modules.bookstore

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.network.NetworkUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.other.QDPageBenchmark
import com.jaltelio.QDReader.repository.entity.BookStoreCardItem
import com.jaltelio.QDReader.ui.fragment.QDStorePagerFragment
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreCardViewHolder
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel
import com.yw.baseutil.getDp
import kotlinx.android.synthetic.main.fragment_book_store_reborn.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.skin.SkinManager2

class BookStoreRebornFragment : BookStoreBaseFragment() {

    /**
     * Built lazily with a key that includes siteId, so siteId must already hold its value on first
     * use. It is started in onViewInject and reported from fetchData and showErrorPage.
     */
    private val pageBench: QDPageBenchmark by lazy {
        QDPageBenchmark("book_store_$siteId", this@BookStoreRebornFragment)
    }

    /**
     * Holds a copy of siteId taken in onCreate, sent as "pdid" to configActivityData each time the
     * page becomes visible.
     */
    private var pdid = 0

    /**
     * Given to the adapter as its items after a first-page success, so the appends in
     * fetchMorePageData show up after notifyDataSetChanged.
     */
    private var mCardItems = mutableListOf<BookStoreCardItem>()

    /**
     * Last page requested. fetchData sets it to 1, and fetchMorePageData raises it before each
     * request, so the first load-more asks for page 2.
     */
    internal var mPageIndex = 1

    // 绑定图片地址
    var atmosphereImageUrl: String? = null

    /**
     * Running sum of every dy from onScrolled, turned into a 0 to 255 alpha over mMaxOffSet
     * (80dp). Only onScrolled changes it.
     */
    private var mDistance = 0
    private var mMaxOffSet = 80.getDp()

    /**
     * When the banner reports a non-empty image URL, the image header replaces the gradient
     * layouts and the URL is stored for the scroll listener. Otherwise the gradient goes from the
     * banner color to its hue-shifted color, both at 20% alpha, with a mask fading from
     * transparent to opaque a27. Only the non-empty branch writes the field.
     */
    private val mAdapter by lazy {
        BookStoreRebornAdapter(activity, siteId).apply {
            setBannerSelectedListener { color, atmosphereImageUrl ->
                if (atmosphereImageUrl.isNotEmpty()) {
                    ivTop?.visibility = View.VISIBLE
                    topLayout?.visibility = View.GONE
                    topLayoutMask?.visibility = View.GONE
                    YWImageLoader.loadImage(ivTop, atmosphereImageUrl)
                    recyclerView.setRefreshStyle(2)
                    this@BookStoreRebornFragment.atmosphereImageUrl = atmosphereImageUrl
                } else {
                    ivTop?.visibility = View.GONE
                    topLayout?.visibility = View.VISIBLE
                    topLayoutMask?.visibility = View.VISIBLE
                    topLayout?.setBackgroundGradientColor(
                        ColorHelper.withAlphaFraction(color, 0.2f),
                        ColorHelper.withAlphaFraction(fixColor(color), 0.2f)
                    )
                    topLayoutMask?.setBackgroundGradientColor(
                        ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.a27), 0f),
                        SkinManager2.getColor(R.color.a27)
                    )
                }

                // Alpha 0 is passed because a banner change always resets the top bar style,
                // whatever the scroll position.
                val parentFragment = parentFragment
                if (parentFragment is QDStorePagerFragment) {
                    parentFragment.changeTopBarStyle(0, atmosphereImageUrl.isNotEmpty())
                }
            }
        }
    }

    /**
     * Rotates the hue by 30 degrees for the second gradient stop. Hues above 330 are set to 360,
     * which HSL treats as 0. For example, hue 200 becomes 230 and hue 340 becomes 360.
     */
    fun fixColor(color: Int): Int {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        hsl[0] = if (hsl[0] <= 330.0) hsl[0] + 30.0f else 360.0f
        return ColorUtils.HSLToColor(hsl)
    }

    /**
     * Cards appended here skip the status and broadcast merge that fetchData does. They only get
     * buildWrapper before being added.
     */
    private fun fetchMorePageData() {
        // An exception resets paging to 1 and ends load-more, so the next first-page load starts
        // over cleanly.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            mPageIndex = 1
            recyclerView.setLoadMoreComplete(true)
        }) {
            ++mPageIndex
            val response = RetrofitManager.getArgusApi2().getSquarePage(
                if (siteId == 0) 11 else 12,
                0L,
                mPageIndex,
                20
            )
            if (response.isSuccess) {
                val data = response.data
                // Both an empty page and a failed response end load-more, leaving mPageIndex at
                // the page just asked for.
                if (data.cardItems.isNullOrEmpty()) {
                    recyclerView.setLoadMoreComplete(true)
                } else {
                    val dataList = data.cardItems
                    dataList?.forEach {
                        it.buildWrapper()
                    }
                    // dataList is the same list found non-empty above, so the !! cannot fail here.
                    mCardItems.addAll(dataList!!)
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                recyclerView.setLoadMoreComplete(true)
            }
        }
    }

    /**
     * When there is no network, the error page gets code -10004 and no request is made.
     * onViewInject calls this with (true, true, false) and pull-to-refresh calls it with (false,
     * false, true), so only a refresh shows a toast.
     */
    override fun fetchData(scrollTop: Boolean, isRefresh: Boolean, showToast: Boolean) {

        if (!NetworkUtil.isNetworkAvailable()) {
            showErrorPage(ErrorCode.getResultMessage(-10004), showToast, -10004)
            return
        }

        if (scrollTop) {
            recyclerView.scrollLayoutToPosition(0)
        }

        if (isRefresh) {
            recyclerView.showLoading()
        }

        // Load-more is turned back on before page 1 loads, since earlier empty pages or errors may
        // have turned it off.
        recyclerView.setLoadMoreComplete(false)

        // Any exception in the request or the card handling shows the R.string.bga message with
        // code 0, which counts as a failed load in pageBench.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            showErrorPage(getString(R.string.bga), showToast, 0)
        }) {
            val response = RetrofitManager.getArgusApi2().getSquarePage(
                if (siteId == 0) 11 else 12,
                0L,
                1,
                20
            )
            if (response.isSuccess) {

                pageBench.reportLoad(true)

                AutoTracker.track(
                    AutoTrackerItem.Builder().setPn("OKR_BookStoreRebornFragment")
                        .setCol("success_page").setPdid(siteId.toString()).buildCol()
                )
                mPageIndex = 1
                val data = response.data

                // Indexes are overwritten in the loop, so when a type appears more than once, the
                // last card of that type wins.
                var containStatus = false
                var containBroadcast = false
                var statusIndex = 0
                var broadcastIndex = 0

                data.apply {
                    // An empty result returns from the whole coroutine, so the header, red dot and
                    // mCardItems are left as they were.
                    if (cardItems.isNullOrEmpty()) {
                        recyclerView.setIsEmpty(true)
                        mAdapter.notifyDataSetChanged()
                        return@launch
                    }

                    // With several type-2 cards that carry URLs, the last one wins.
                    atmosphereImageUrl = null
                    cardItems?.forEachIndexed { index, bookStoreCardItem ->

                        bookStoreCardItem.buildWrapper()

                        when {
                            // 状态卡片
                            bookStoreCardItem.cardType == 3 -> {
                                containStatus = true
                                statusIndex = index
                            }
                            // 氛围图卡片
                            bookStoreCardItem.cardType == 2 -> {
                                // The URL, cleared above, is only set by a card that
                                // carries a non-empty one.
                                if (!bookStoreCardItem.atmosphereImgUrl.isNullOrEmpty()) {
                                    atmosphereImageUrl = bookStoreCardItem.atmosphereImgUrl
                                }
                            }
                            // 广播卡片
                            bookStoreCardItem.cardType == 10 -> {
                                containBroadcast = true
                                broadcastIndex = index
                            }
                        }
                    }

                    // 合并去重
                    if (containBroadcast) {
                        // When both cards exist, the status card takes the broadcast card's
                        // broadcastData. The broadcast card is removed either way. statusIndex
                        // then drops by one if the broadcast card came first, so it still points
                        // at the status card. For example, broadcast at 1 and status at 4 leave
                        // the status card at 3.
                        if (containStatus) {
                            val broadCastData = cardItems?.get(broadcastIndex)
                            cardItems?.get(statusIndex)?.broadcastData = broadCastData?.broadcastData
                        }
                        cardItems?.removeAt(broadcastIndex)
                        if (broadcastIndex < statusIndex) statusIndex--
                    }

                    // mCardItems is refilled and set as adapter items only after the merge, so the
                    // adapter never sees the broadcast card.
                    recyclerView.isRefreshing = false
                    mCardItems.clear()
                    mCardItems.addAll(cardItems!!)
                    mAdapter.items = mCardItems
                    mAdapter.hasAtmosphereImage = atmosphereImageUrl.isNullOrEmpty().not()
                    mAdapter.notifyDataSetChanged()

                    // 顶部大图
                    if (!atmosphereImageUrl.isNullOrEmpty()) {
                        // With no URL, the header views keep whatever state the banner callback
                        // last gave them.
                        ivTop.visibility = View.VISIBLE
                        topLayout.visibility = View.GONE
                        topLayoutMask.visibility = View.GONE
                        YWImageLoader.loadImage(ivTop, atmosphereImageUrl)
                        recyclerView.setRefreshStyle(2)
                    }
                    // 红点数据
                    if (containStatus) handleRedDot(statusIndex)
                }
            } else {
                showErrorPage(getString(R.string.bga), showToast, 0)
            }
        }
    }

    /**
     * A code of 0 is reported as a plain failed load, and any other code, such as -10004, is
     * reported with its message and code. The error layout and tracking happen in both cases.
     */
    private fun showErrorPage(errorMsg: String, isShowError: Boolean, errorCode: Int = 0) {

        if (errorCode == 0) pageBench.reportLoad(false) else pageBench.report(
            YWPageBenchmarkReportModel().apply {
                this.errorMessage = errorMsg
                this.httpErrorCode = errorCode
            }
        )

        if (isShowError) showToast(errorMsg)

        recyclerView.setLoadingError(errorMsg)

        AutoTracker.track(
            AutoTrackerItem.Builder().setPn("OKR_BookStoreRebornFragment").setCol("error_page")
                .setPdid(siteId.toString()).setDid(errorCode.toString()).setEx1(errorMsg).buildCol()
        )
    }

    /**
     * Runs inside fetchData's coroutine after the adapter has its items. Its own catch keeps a red
     * dot failure away from fetchData's handler, so the page does not switch to the error layout.
     * On a failed response the adapter is left as it is.
     */
    internal suspend fun handleRedDot(dynamicButtonPosition: Int) {
        try {
            // 请求红点数据
            val response = RetrofitManager.getServiceN().getRedDotSuspend("SELECTED_PAGE_CATEGORY")

            if (response.isSuccess) {
                val data = response.data

                mAdapter.redDotData = data
                mAdapter.notifyContentItemChanged(dynamicButtonPosition)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_store_reborn
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pdid = siteId
    }

    override fun onDestroy() {
        // The adapter is detached before super.onDestroy.
        mAdapter?.detachView()
        super.onDestroy()
    }

    override fun onSkinChange() {
        super.onSkinChange()
        mAdapter?.notifyDataSetChanged()
    }

    override fun onViewInject(paramView: View?) {

        pageBench.start()

        AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_BookStoreRebornFragment")
                .setCol("view_inject").setPdid(siteId.toString()).buildCol()
        )

        // Style 1 is the default. The banner callback and fetchData switch to style 2 when an
        // image header is shown.
        recyclerView.setRefreshStyle(1)
        (recyclerView.layoutParams as FrameLayout.LayoutParams).topMargin = 48.getDp() + StatusBarUtil.getStatusBarHeight(activity)
        recyclerView.setEmptyLayoutPaddingTop(0)
        recyclerView.setErrorLayoutPaddingTop(0)
        recyclerView.setEmptyIconAndText(getStringById(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false)
        recyclerView.setIsEmpty(false)
        recyclerView.setAdapter(mAdapter)

        recyclerView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                fetchData(false, false, true)
            }
        })

        recyclerView.setLoadMoreEnable(true)
        recyclerView.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                fetchMorePageData()
            }
        })

        recyclerView.setOnQDScrollListener(object : QDSuperRefreshLayout.OnQDScrollListener {

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                mDistance += dy
                // With mMaxOffSet at 80dp, scrolling 40dp gives alpha 127. The image header then
                // gets (255 - 127) / 255 ≈ 0.5, while the parent top bar gets 127. Scrolling back
                // above the start makes mDistance negative, which clamps to 0.
                var alpha: Int = (mDistance * 1.0f / mMaxOffSet * 255).toInt()
                if (alpha >= 255) alpha = 255
                if (alpha < 0) alpha = 0

                val parentFragment = parentFragment
                if (parentFragment is QDStorePagerFragment) {
                    parentFragment.changeTopBarStyle(alpha, !atmosphereImageUrl.isNullOrEmpty())
                }

                if (!atmosphereImageUrl.isNullOrEmpty()) {
                    ivTop.alpha =
                        (255 - alpha) / 255f
                } else {
                    // Hidden gradient layouts are not faded, so their alpha stays as it was until
                    // they are shown again.
                    if (topLayout.visibility == View.VISIBLE) {
                        topLayout.background.alpha = 255 - alpha
                        topLayoutMask.background.alpha = 255 - alpha
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                // Image loading is paused only while a fling settles and resumes on drag or idle.
                // It is skipped once the activity is destroyed.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    activity?.let {
                        if (!it.isDestroyed) YWImageLoader.pauseRequests(it)
                    }
                } else {
                    activity?.let {
                        if (!it.isDestroyed) YWImageLoader.resumeRequests(it)
                    }
                }
            }
        })

        // The first load scrolls to the top and shows the loading view, but does not toast errors.
        fetchData(true,true, false)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        // Page data is set up only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) configActivityData(this, hashMapOf("pdid" to pdid.toString()))
        super.onVisibilityChangedToUser(isVisibleToUser)

        // Checks at most the first 20 cards. Only type-5 cards whose view holder is currently
        // bound hear about the visibility change, because findViewHolderForAdapterPosition returns
        // null for positions that are not laid out.
        for (i in 0 until mCardItems.size.coerceAtMost(20)) {
            mCardItems.getOrNull(i)?.apply {
                // 通知该类型卡片可见性变化
                if (cardType == 5) {
                    val holder = recyclerView?.qdRecycleView?.findViewHolderForAdapterPosition(i)
                    if (holder != null && holder is BookStoreCardViewHolder) {
                        holder.onVisibilityChangedToUser(isVisibleToUser)
                    }
                }
            }
        }
    }

    /**
     * Scrolling is optional, but the refreshing state is always set.
     */
    fun scrollTop(scrollTop: Boolean) {
        if (scrollTop) {
            recyclerView.scrollLayoutToPosition(0)
        }
        recyclerView.isRefreshing = true
    }
}
