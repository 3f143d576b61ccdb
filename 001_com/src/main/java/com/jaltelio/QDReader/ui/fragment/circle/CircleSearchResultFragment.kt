/*
 * Shows one circle's topic search results in a paged list, fetching 20 topics per request.
 * search() requests page 1 and replaces the list. The load-more listener registered in
 * onViewInject then calls loadMoreData(), which fetches later pages with the same keyword and
 * appends them to mData. mCurrentPageNum and mKeyWords are the state shared by both paths. The
 * page number advances only after a non-empty page arrives.
 */
package com.jaltelio.QDReader.ui.fragment.circle

import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.entity.richtext.circle.CircleSearchWrapper
import com.jaltelio.QDReader.repository.entity.richtext.post.PostMainBean
import com.jaltelio.QDReader.ui.adapter.circle.CircleSearchResultAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.NavigationHelper
import io.reactivex.Observable

class CircleSearchResultFragment : BasePagerFragment() {

    /**
     * Starts null, so clear() and addAll() on it do nothing until a successful, non-empty search
     * assigns the server's list.
     */
    internal var mData: MutableList<PostMainBean>? = null

    /**
     * Read once, on first access; missing arguments or a missing key give 0.
     */
    private val mCircleId by lazy {
        arguments?.getLong("circleId", 0L) ?: 0L
    }

    /**
     * Built lazily on first use in onViewInject, normally while mData is still null; taps are
     * routed to onItemClick.
     */
    private val mAdapter by lazy {
        CircleSearchResultAdapter(activity, mData) { onItemClick(it) }
    }

    /**
     * Page number of the next request. search() sends 1 and then sets it to 2 on a non-empty
     * result; each non-empty load-more page raises it by one more (2 to 3, and so on).
     */
    private var mCurrentPageNum: Int = 1
    private var mKeyWords = ""

    private fun loadMoreData() {
        // Uses the keyword stored by the last search(); bindToLifecycle ties the subscription to
        // this fragment's lifecycle.
        val observable = RetrofitManager.getServiceM().searchCircleTopics(mCircleId, mCurrentPageNum, 20, mKeyWords).compose(bindToLifecycle())
        observable.netToMain().subscribe(object : QDBaseObserver<CircleSearchWrapper>() {

            override fun onHandleException(throwable: Throwable): Boolean {
                // Passes false, the same value used after a non-empty page; the page number is not
                // advanced, so the next load-more asks for the same page again.
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
                return super.onHandleException(throwable)
            }

            override fun onHandleSuccess(result: CircleSearchWrapper) {
                result.topicList.let {
                    // A null or empty page passes true and leaves mCurrentPageNum unchanged; only
                    // a non-empty page is appended and advances the count.
                    if (it.isNullOrEmpty()) {
                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(true)
                    } else {
                        result.topicList?.let { mData?.addAll(it) }
                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
                        mCurrentPageNum++
                    }
                }
            }
        })
    }

    private fun onItemClick(model: PostMainBean) {
        // Opens the post detail using the tapped item's circle id, post id and post type.
        NavigationHelper.startPostDetail(activity, model.circleId, model.id, model.postType)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_layout
    }

    /**
     * Shows the loading state, hooks load-more to loadMoreData() and disables pull-to-refresh, so
     * data arrives only through search() and load-more.
     */
    override fun onViewInject(paramView: View) {
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).showLoading()
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                loadMoreData()
            }
        })

        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setRefreshEnable(false)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setIsEmpty(false)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setEmptyIconAndText(getString(R.string.bj0), R.drawable.v7_ic_empty_book_or_booklist, false)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setEmptyLayoutPaddingTop(0)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setAdapter(mAdapter)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Reports the current keyword under the key "mKeyWords" each time the page becomes
            // visible, before the base handling runs.
            val statParams = hashMapOf<String, Any>()
            statParams["mKeyWords"] = mKeyWords

            configActivityData(this@CircleSearchResultFragment, statParams)
        }

        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    fun search(keyWords: String) {
        // If the view does not exist yet, the call is dropped entirely and the keyword is not
        // stored.
        view?.let {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).showLoading()

            // Reset before the request so the first page sent is 1, and the keyword is kept for
            // later loadMoreData() calls.
            mCurrentPageNum = 1
            mKeyWords = keyWords

            val observable = RetrofitManager.getServiceM().searchCircleTopics(mCircleId, mCurrentPageNum, 20, keyWords).compose(bindToLifecycle())
            observable.netToMain().subscribe(object : QDBaseObserver<CircleSearchWrapper>() {

                override fun onHandleException(throwable: Throwable): Boolean {
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).showLoadingLayout(false)
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setRefreshing(false)
                    // A failed search discards any earlier results and shows the empty state.
                    mData?.clear()
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setIsEmpty(true)
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
                    return super.onHandleException(throwable)
                }

                override fun onHandleSuccess(result: CircleSearchWrapper) {
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).showLoadingLayout(false)
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setRefreshing(false)
                    // Old results are cleared before either branch, so an empty result leaves an
                    // empty list.
                    mData?.clear()

                    mAdapter.setKeyWord(mKeyWords)
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setEmptyData(false)
                    if (result.topicList.isNullOrEmpty()) {
                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setIsEmpty(true)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setIsEmpty(false)
                        // Takes the server's list itself as mData and hands it to the adapter,
                        // then moves the page number to 2.
                        mData = result.topicList

                        mAdapter.updateData(mData)

                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
                        mCurrentPageNum++
                    }
                }
            })
        }
    }
}
