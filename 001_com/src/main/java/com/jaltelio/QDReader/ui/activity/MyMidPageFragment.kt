/*
 * Shows the signed-in user's favorited mid pages in a paged pull-to-refresh list and lets them
 * remove entries. loadData asks the service for pages of 20 and merges each page into items, which
 * pageIndex tracks. bindView then hands items to MyMidPageAdapter, whose view holders draw each
 * row. A row's more button opens a popup, and tapping it calls the fragment's CancelFavorListener.
 * That listener sends the un-favorite request, removes the item locally and reloads from page 1.
 * Every load is gated on the host activity's login state, and a missing login hands control to the
 * host's login flow.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.qd.ui.component.util.CosImageUrlHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.MidPageItem
import com.jaltelio.QDReader.repository.entity.MyMidPageList
import com.jaltelio.QDReader.repository.entity.common.CommonResult
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.ixlefen.component.imageloader.YWImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Owns the list state and the network calls, while the nested adapter and view holder only render
 * rows and report cancel taps back here.
 */
class MyMidPageFragment : BasePagerFragment() {
    override fun getLayoutId(): Int = R.layout.activity_my_mid_page

    private var mRefreshLayoutAdapter: MyMidPageAdapter? = null
    /**
     * Next page to request. It starts at 1 and is reset to 1 on every refresh. It advances only
     * when a full page of 20 arrives, so a short last page leaves it unchanged.
     */
    var pageIndex: Int = 1
    /**
     * Accumulated rows across pages. A refresh, or an empty list, replaces it with the response
     * list, and load-more appends to it. bindView passes this same list to the adapter.
     */
    var items: ArrayList<MidPageItem> = ArrayList()

    /**
     * Bus registration here is paired with unregistration in onDestroy, so the fragment stays
     * subscribed for its whole lifetime, not just while its view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusHolder.getBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusHolder.getBus().unregister(this)
    }

    /**
     * Pull-to-refresh reloads page 1 and load-more fetches the current pageIndex. If the user is
     * not logged in, the first load is skipped and the host's login flow is started instead.
     */
    override fun onViewInject(paramView: View?) {
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setEmptyIconAndText(getString(R.string.d9q),
            R.drawable.v7_ic_empty_msg_or_notice, false)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData(true)
            }
        })
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setOnLoadMoreListener(object :
            QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                loadData(false)
            }
        })
        if (isLogin()) {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).showLoading()
            loadData(true)
        } else {
            login()
        }
    }

    /**
     * Each time the page becomes visible, configActivityData is called with an empty map before
     * the base class handles the change.
     */
    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            configActivityData(this, HashMap<String, String>())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    @SuppressLint("CheckResult")
    private fun loadData(refresh: Boolean) {
        // Resetting before the network check means a refresh while offline still leaves pageIndex
        // at 1.
        if (refresh) pageIndex = 1
        // Offline: the error text is pushed to the list's error view, and a toast is shown only
        // when that error view is not visible.
        if (!NetworkUtils2.isNetworkAvailable()) {
            val errorTip: String = ErrorCode.getResultMessage(-10004)
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadingError(errorTip)
            if (!requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).isErrorViewShowing) {
                showToast(errorTip)
            }
            return
        }

        if (isLogin()) {
            // The request is issued only while isActivitySurviving reports true; otherwise the
            // call returns without doing anything.
            if (isActivitySurviving()) {
                // The page size of 20 here must match the 20 in the end-of-list check below, or
                // paging stops too early or never ends.
                RetrofitManager.getServiceF().getMyMidPageFavorList(pageIndex, 20)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : QDBaseObserver<MyMidPageList>() {
                            override fun onHandleSuccess(data: MyMidPageList?) {
                                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setRefreshing(false)
                                if (data != null) {
                                    // Example: a refresh that returns 20 rows replaces items, and
                                    // a later load-more returning 5 rows appends them, giving 25.
                                    if (refresh || items.isNullOrEmpty()) {
                                        items = data.items
                                    } else {
                                        items.addAll(data.items)
                                    }

                                    // Example: page 1 returns 20 rows, so pageIndex becomes 2 and
                                    // load-more stays enabled. Page 2 then returns 7 rows, so
                                    // load-more is marked complete and pageIndex stays 2.
                                    if (data.items.size < 20) {
                                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(true)
                                    } else {
                                        pageIndex++
                                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
                                    }
                                    bindView()
                                } else onHandleError(-1, "data is null")
                            }

                            // Codes 401 and -2 return true after starting login, which skips both
                            // the toast and the error view. All other errors show the message and
                            // fall through to the base handling.
                            override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                                // Authentication errors lead to the login screen
                                if (errorCode == 401 || errorCode == -2) {
                                    login()
                                    return true
                                }
                                showToast(errorMessage)
                                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView)
                                    .setLoadingError(errorMessage)
                                return super.onHandleError(errorCode, errorMessage)
                            }
                        })
            }

        } else {
            login()
        }
    }

    /**
     * Enables the empty-state check, so an empty items list shows the icon and text set in
     * onViewInject. The adapter is built once with the cancel callback and reused on later binds,
     * with fresh data each time.
     */
    private fun bindView() {
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setCheckEmpty(true)
        if (mRefreshLayoutAdapter == null) {
            mRefreshLayoutAdapter = MyMidPageAdapter(context, object : MyMidPageViewHolder.CancelFavorListener {
                // Runs when a row's popup is tapped. It re-checks login first, because the session
                // may have ended since the list was loaded.
                override fun onCancelFavor(item: MidPageItem) {
                    if (!isLogin()) {
                        login()
                        return
                    }
                    // Sends the un-favorite request using the item's book and mid page ids.
                    RetrofitManager.getServiceN().like(1800, item.bookId, item.midPageId, 0, 0L)
                            .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                            .subscribe(object : QDBaseObserver<CommonResult>() {

                                override fun onHandleSuccess(data: CommonResult?) {
                                    // On success the item is removed locally and the list redrawn,
                                    // then reloaded from the first page so later pages stay in step.
                                    items.remove(item)
                                    mRefreshLayoutAdapter?.notifyDataSetChanged()
                                    loadData(true)
                                }
                            })

                }
            })
        }
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setAdapter(mRefreshLayoutAdapter)
        mRefreshLayoutAdapter?.setData(items)
        mRefreshLayoutAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns false whenever the host activity is not a BaseActivity, which makes every load fall
     * into the login branch.
     */
    private fun isLogin(): Boolean {
        if (activity is BaseActivity) {
            (activity as? BaseActivity)?.run {
                return isLogin()
            }
        }
        return false
    }

    /**
     * Does nothing if the host activity is not a BaseActivity.
     */
    private fun login() {
        if (activity is BaseActivity) {
            (activity as? BaseActivity)?.run {
                login()
            }
        }
    }

    /**
     * A result for request code 100 with RESULT_OK shows the loading view and reloads from page 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode === 100 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).showLoading()
            loadData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gives every view holder the same cancel listener. With the one-argument constructor that
     * listener stays null, so the popup's cancel action does nothing.
     */
    class MyMidPageAdapter : QDCommonListAdapter<MidPageItem> {
        private var cancelListener: MyMidPageViewHolder.CancelFavorListener? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, listener: MyMidPageViewHolder.CancelFavorListener) : this(context) {
            cancelListener = listener
        }

        override fun createContentItemViewHolder(viewGroup: ViewGroup, viewType: Int): QDCommonListBaseViewHolder<*>? {
            return MyMidPageViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_my_mid_page, viewGroup, false), cancelListener)
        }
    }

    /**
     * Renders one favorited mid page and, through its popup, reports cancel requests to the
     * listener supplied by the adapter.
     */
    class MyMidPageViewHolder(itemView: View, listener: CancelFavorListener?) : QDCommonListBaseViewHolder<MidPageItem>(
        itemView) {
        var tvTitle: TextView? = null
        var tvName: TextView? = null
        var userTagView: QDUserTagView? = null
        var ivType: ImageView? = null
        var ivBg: ImageView? = null

        var contentView: View? = null
        /**
         * Replaced with a new popup on each showPopWindow call, so it always refers to the most
         * recently shown popup.
         */
        private var mPopWindow: AutoTrackerPopupWindow? = null
        val ivMore: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivMore) }
        private var cancelFavorListener: CancelFavorListener? = null

        init {
            cancelFavorListener = listener
        }

        /**
         * The popup content is inflated once per holder and reused. Its click listener is set
         * again on each call, so it always acts on the item passed here.
         */
        private fun showPopWindow(position: Int, item: MidPageItem) {
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_left, null)
            }
            val location = IntArray(2)
            ivMore.getLocationOnScreen(location)
            (contentView?.findViewById<View>(R.id.tvTip) as TextView).setText(getStringById(R.string.bxb))
            (contentView?.findViewById<View>(R.id.linLayout) as LinearLayout).setOnClickListener {
                cancelFavorListener?.onCancelFavor(item)
                mPopWindow?.dismiss()
                AppClickTracker.trackView(it)
            }
            // Measuring with unspecified sizes fills in measuredWidth and measuredHeight, which
            // the placement below needs before the popup is shown.
            contentView?.measure(0, 0)
            mPopWindow = AutoTrackerPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mPopWindow?.showArrow(1, R.drawable.aqw, R.drawable.aqw)
            mPopWindow?.setPopupSize(DensityUtil.dpToPx(4f), 1)
            mPopWindow?.isOutsideTouchable = true
            mPopWindow?.isFocusable = true
            mPopWindow?.bindPointConfig()
            mPopWindow?.setBackgroundDrawable(BitmapDrawable())

            contentView?.let {
                val measuredWidth = contentView!!.measuredWidth
                val measuredHeight = contentView!!.measuredHeight

                // Places the popup to the left of the more button, centred on it vertically.
                // Example: button at (900, 400), height 48, popup 300×60 gives x = 600 and y = 400
                // + 24 − 30 = 394.
                mPopWindow?.showAtLocation(
                    ivMore,
                    Gravity.NO_GRAVITY,
                    location[0] - measuredWidth,
                    location[1] + ivMore.height / 2 - measuredHeight / 2
                )
            }

        }

        /**
         * A null item leaves the row as it was. The subtitle shows the book name alone when
         * nickName is empty; otherwise it joins the book name, a separator string and the
         * nickname.
         */
        override fun bindData(position: Int, item: MidPageItem?) {
            item?.run {
                tvTitle?.setText(text)
                tvName?.text = if (TextUtils.isEmpty(nickName)) {
                    bookName
                } else {
                    bookName + tvName?.context?.getString(R.string.afe) + nickName
                }
                userTagView?.setUserTags(userTagList)
                userTagView?.setUserTextColor(tvTitle)
                YWImageLoader.loadImage(
                    ivBg,
                    CosImageUrlHelper.toSizeVariant(imgUrl, 3),
                    R.drawable.a8e,
                    R.drawable.a8e
                )

                // Only types 1–3 set an icon. Any other value keeps whatever icon this recycled
                // row showed before.
                when (midPageType) {
                    1 -> {
                        ivType?.setImageResource(R.drawable.ahn)}
                    2 -> {ivType?.setImageResource(R.drawable.ahl)}
                    3 -> {ivType?.setImageResource(R.drawable.ahm)}
                }
                ivMore.setOnClickListener {
                    showPopWindow(position, item)
                    AppClickTracker.trackView(it)
                }
                // Tapping the row itself opens the single mid page screen for this item's book,
                // chapter and mid page ids.
                view.setOnClickListener {
                    SingleMidPageActivity.start(context, bookId, chapterId, midPageId)
                    AppClickTracker.trackView(it)
                }
            }
        }

        /**
         * Looks up every row view except ivMore, which is resolved lazily on first use.
         */
        override fun findView() {
            tvTitle = view?.findViewById(R.id.tvTitle)
            tvName = view?.findViewById(R.id.tvName)
            userTagView = view?.findViewById(R.id.tvAuthorTag)
            ivType = view?.findViewById(R.id.ivType)
            ivBg = view?.findViewById(R.id.ivBg)
        }

        /**
         * Implemented by the fragment so that cancel taps in a row reach the fragment's network
         * call and list state.
         */
        interface CancelFavorListener {
            fun onCancelFavor(item: MidPageItem)
        }


    }


}
